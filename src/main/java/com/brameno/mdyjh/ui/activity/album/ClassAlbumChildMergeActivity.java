/*
 * Lets the user merge the child named in the launch intent into another child of the class album,
 * or rename it to a searched name. Every edit of the search box sends the trimmed text to the
 * presenter. Each reply replaces the list. An empty reply for a non-empty keyword gets one extra
 * row of type 1 that carries the keyword. Tapping a type 0 row opens a merge dialog, and tapping a
 * type 1 row opens a rename confirmation. A successful merge or rename sets RESULT_OK and closes
 * the screen.
 */
package com.brameno.mdyjh.ui.activity.album;

import android.app.Activity;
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
import com.brameno.mdyjh.ui.view.dialog.ChildMergeDialog;
import com.brameno.mdyjh.ui.view.dialog.DeleteDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumChildMergeView;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumChildMergeActivity extends BaseMvpActivity<ClassAlbumChildMergePresenter> implements IClassAlbumChildMergeView, View.OnClickListener {
    /**
     * These four values identify the child being merged or renamed. They come from the extras
     * written by newIntent.
     */
    private int mClassId;
    private String mChildId;
    private String mName;
    private String mHeaderUrl;

    private EditText ev_search;
    private RecyclerView recyclerView;
    private AlbumChildMergeAdapter mAdapter;
    /**
     * This is the presenter's last list, replaced on each search reply. Item clicks and the merge
     * dialog read rows from it by position.
     */
    private List<ClassAlbumChild> mDataList;

    private ProcessDialog loadingDialog;

    /**
     * The extra keys here must match the ones processLogic reads back.
     */
    public static Intent newIntent(Context context, int class_id, String child_id, String name, String header){
        Intent intent = new Intent(context, ClassAlbumChildMergeActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("child_id", child_id);
        intent.putExtra("name", name);
        intent.putExtra("header", header);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_album_child_merge);
    }

    @Override
    protected ClassAlbumChildMergePresenter createPresenter() {
        return new ClassAlbumChildMergePresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_search = get(R.id.ev_search);
        EditUtils.setEditTextSingleLine(ev_search);
        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlbumChildMergeAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_cancel).setOnClickListener(this);
        ev_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole trimmed field, not just the changed span. Each keystroke sends
                // its own request, and the reply carries back the keyword it was made for.
                String key_word = ev_search.getText().toString().trim();
                onGetData(key_word);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The search key only hides the keyboard, because the text watcher has already sent the
        // query. Returning false leaves the editor's default handling in place.
        ev_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                EditUtils.hintKbTwo(this);
            }
            return false;
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Type 0 rows are existing children to merge with. Any other type is the keyword row
            // added in onGetClassAlbumChildMergeListResp, which leads to a rename.
            if (mDataList.get(position).type == 0){
                onMergeChild(position, mName, mHeaderUrl, mDataList.get(position).portrait_url);
            }else {
                onRename(mDataList.get(position).name);
            }
        });
    }

    @Override
    protected void processLogic() {
        mClassId = getIntent().getIntExtra("class_id", 0);
        mChildId = getIntent().getStringExtra("child_id");
        mName = getIntent().getStringExtra("name");
        mHeaderUrl = getIntent().getStringExtra("header");

        // An empty keyword asks for the unfiltered list.
        onGetData("");
    }

    private void onGetData(String key_word){
        if (mvpPresenter != null){
            mvpPresenter.onGetClassAlbumChildMergeList(mClassId, mChildId, key_word);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel){
            finish();
        }
        // Runs after every click, including cancel.
        UserUtils.disableView(v);
    }

    private void onMergeChild(int position, String name, String image1, String image2){
        ChildMergeDialog dialog = ChildMergeDialog.newInstance(this, position, name, image1, image2);
        // The dialog hands back the position it was built with. The target child_id is looked up
        // in mDataList when the user confirms.
        dialog.setListener((index) -> {
            if (mvpPresenter != null){
                // The progress dialog is shown only for a merge. It is dismissed in
                // onClassAlbumMergeChildResp or onError.
                showProgressDialog();
                mvpPresenter.onClassAlbumMergeChild(mClassId, mChildId, mDataList.get(index).child_id);
            }
        });
        dialog.show();
    }

    private void onRename(String name){
        DeleteDialog dialog = DeleteDialog.newInstance(this, "是否重命名为" + name);
        dialog.setListener(() -> {
            if (mvpPresenter != null){
                // Renames the current child (mChildId) to the keyword row's name. No progress
                // dialog is shown.
                mvpPresenter.onRenameClassAlbumChild(mClassId, mChildId, name);
            }
        });
        dialog.show();
    }

    @Override
    public void onGetClassAlbumChildMergeListResp(String key_word, List<ClassAlbumChild> dataList) {
        // A null list keeps the previous rows on screen.
        if (dataList == null) return;
        mDataList = dataList;
        // For example, a search for "Lily" with no matches produces a single type 1 row named
        // "Lily", and tapping it offers to rename the current child to "Lily".
        if (dataList.size() == 0 && ! TextUtils.isEmpty(key_word)){
            ClassAlbumChild child = new ClassAlbumChild();
            child.type = 1;
            child.name = key_word;
            // The row is added to the list object the presenter passed in.
            mDataList.add(child);
        }
        mAdapter.setNewData(mDataList);
    }

    @Override
    public void onAddClassAlbumChildResp(String name, ChildNew data) {

    }

    @Override
    public void onRenameClassAlbumChildResp(String name) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClassAlbumMergeChildResp() {
        dismissProgressDialog();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError() {
        // The toast says the operation failed and asks the user to check the network. The progress
        // dialog is closed so the screen is usable again.
        showToast("操作失败，请检查网络");
        dismissProgressDialog();
    }

    private void showProgressDialog(){
        // Created once, then reused for later merges.
        if (loadingDialog == null){
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
