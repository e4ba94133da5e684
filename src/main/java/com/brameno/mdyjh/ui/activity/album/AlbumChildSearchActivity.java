/*
 * Searches the children of one class album as the user types, and lets the user open a child or
 * create a new one. Each text change, plus an empty keyword at start, goes through onGetData to
 * the presenter together with the class id. The reply arrives in
 * onGetClassAlbumChildMergeListResp, which drops replies for stale keywords and passes the rest to
 * the adapter. The accepted list is kept in mDataList and shared with the item click handler. That
 * handler either opens an existing child or asks the presenter to add one; a successful add opens
 * the new child and repeats the search for its name.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.album.ChildNew;
import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.presenter.album.ClassAlbumChildMergePresenter;
import com.brameno.mdyjh.ui.adapter.album.AlbumChildMergeAdapter;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumChildMergeView;

import java.util.ArrayList;
import java.util.List;

public class AlbumChildSearchActivity extends BaseMvpActivity<ClassAlbumChildMergePresenter> implements IClassAlbumChildMergeView, View.OnClickListener {
    /**
     * The list last passed to the adapter, indexed by position in item clicks; it stays null until
     * the first accepted reply.
     */
    private List<ClassAlbumChild> mDataList;
    private EditText ev_search;
    private RecyclerView recyclerView;
    private AlbumChildMergeAdapter mAdapter;
    /**
     * Read from the intent in processLogic and sent with every presenter call; it defaults to 0
     * when the extra is absent.
     */
    private int mClassId;

    /**
     * processLogic reads the "class_id" key back, so both places must use the same key.
     */
    public static Intent newIntent(Context context, int class_id){
        Intent intent = new Intent(context, AlbumChildSearchActivity.class);
        intent.putExtra("class_id", class_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_album_child_search);
    }

    @Override
    protected ClassAlbumChildMergePresenter createPresenter() {
        return new ClassAlbumChildMergePresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_search  = (EditText) get(R.id.ev_search);
        EditUtils.setEditTextSingleLine(ev_search);
        recyclerView = (RecyclerView) get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before any reply arrives.
        mAdapter = new AlbumChildMergeAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_cancel).setOnClickListener(this);
        ev_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims exactly as the reply handler does, so a reply counts as current only when
                // both trimmed strings match; typing "ab " sends "ab".
                String key_word = ev_search.getText().toString().trim();
                onGetData(key_word);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The search key only hides the keyboard, because the query already ran on each text
        // change; returning false leaves the default editor handling in place.
        ev_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                EditUtils.hintKbTwo(AlbumChildSearchActivity.this);
            }
            return false;
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Type 0 rows open that child's page; any other type, such as the type 2 placeholder
            // row, asks the presenter to create a child with the row's name.
            if(mDataList.get(position).type == 0){
                startActivity(ClassAlbumChildActivity.newIntent(this, mClassId, mDataList.get(position).child_id));
            }else{
                if(mvpPresenter != null) {
                    mvpPresenter.onAddClassAlbumChild(mClassId, mDataList.get(position).name);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Must be set before onGetData runs, because every request sends mClassId.
        mClassId = getIntent().getIntExtra("class_id", 0);
        onGetData("");
    }

    private void onGetData(String key_word){
        if(mvpPresenter != null){
            mvpPresenter.onGetSearchClassAlbumChild(mClassId, key_word);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_cancel){
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetClassAlbumChildMergeListResp(String key_word, List<ClassAlbumChild> dataList) {
        // A null list, or a reply to a keyword that is no longer the text, keeps the previous
        // results and mDataList.
        if(dataList == null || !key_word.equals(ev_search.getText().toString().trim())){
            return;
        }
        mDataList = dataList;
        // Applies only to a non-empty keyword, so an empty search with no results shows an empty
        // list; typing "Tom" with no matches shows a single type 2 row named "Tom".
        if(dataList.size() == 0 && !TextUtils.isEmpty(key_word)){
            // no match: offer an entry that creates a child with the typed name
            ClassAlbumChild child = new ClassAlbumChild();
            child.type = 2;
            child.name = key_word;
            // Adds to the presenter's list itself, which is also mDataList.
            mDataList.add(child);
        }
        mAdapter.setNewData(mDataList);
    }

    @Override
    public void onError() {
        showToast("操作失败，请检查网络");
    }

    @Override
    public void onAddClassAlbumChildResp(String name, ChildNew data) {
        // A missing response or an empty child_id counts as failure and shows the same toast as a
        // network error.
        if(data == null || TextUtils.isEmpty(data.child_id)){
            onError();
        }else{
            startActivity(ClassAlbumChildActivity.newIntent(AlbumChildSearchActivity.this, mClassId, data.child_id));
            // Repeats the search for the created name; the reply is applied only if the search box
            // still holds that text.
            onGetData(name);
        }
    }

    @Override
    public void onClassAlbumMergeChildResp() {

    }

    @Override
    public void onRenameClassAlbumChildResp(String name) {

    }
}
