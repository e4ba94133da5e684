/*
 * Shows interest tags from the presenter in a three-column grid, lets the user toggle each one,
 * and submits the chosen ids as one comma-separated string. processLogic requests the list, and
 * onGetTagListResp fills mData and the adapter. Each item click flips that item's is_choose and
 * re-checks whether the commit button should be enabled. Skip closes the screen, and so does a
 * commit with at least one tag chosen.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.FunTag;
import com.brameno.mdyjh.presenter.TagChoosePresenter;
import com.brameno.mdyjh.ui.adapter.TagFunAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITagChooseView;

import java.util.ArrayList;
import java.util.List;

public class TagChooseActivity extends BaseMvpActivity<TagChoosePresenter> implements ITagChooseView, View.OnClickListener {
    /**
     * Starts empty and is replaced by the list from onGetTagListResp. The click handler,
     * checkChoose and onCommit all read whichever list it holds at that moment.
     */
    private List<FunTag> mData = new ArrayList<>();
    private TagFunAdapter mAdapter;
    private RecyclerView recyclerView;

    public static Intent newIntent(Context context){
        return new Intent(context, TagChooseActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_tag_choose);
        TAG = "兴趣选择";
    }

    @Override
    protected TagChoosePresenter createPresenter() {
        return new TagChoosePresenter(this);
    }

    @Override
    protected void bindViews() {
        recyclerView = get(R.id.recycler_view);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new TagFunAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        if(mvpPresenter != null) {
            mvpPresenter.onGetTagList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_skip).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only 0 counts as unselected here, so any other value flips to 0. onCommit and
            // checkChoose treat only 1 as selected.
            if (mData.get(position).is_choose == 0) {
                mData.get(position).is_choose = 1;
            } else {
                mData.get(position).is_choose = 0;
            }
            // Only the toggled cell is refreshed before the commit button state is re-evaluated.
            mAdapter.notifyItemChanged(position);
            checkChoose();
        });
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.tv_skip :
                onSkip();
                break;
            case R.id.tv_commit :
                onCommit();
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    private void onSkip(){
        finish();
    }

    private void onCommit(){
        String tags = "";
        // Joins the ids of items with is_choose 1 in list order, putting a comma before every id
        // but the first; for chosen ids "4" and "9" the result is "4,9".
        for(int i = 0; i < mData.size(); i++){
            if(mData.get(i).is_choose == 1){
                if(TextUtils.isEmpty(tags)){
                    tags = mData.get(i).id;
                } else{
                    tags = tags + "," + mData.get(i).id;
                }
            }
        }
        // With nothing chosen, a toast is shown and the screen stays open.
        if(TextUtils.isEmpty(tags)){
            showToast("至少选择一项");
            return;
        }
        if(mvpPresenter != null) {
            mvpPresenter.onCommitFun(tags);
        }
        // Closes right after handing the tags to the presenter, without waiting for its result.
        finish();
    }

    @Override
    public void onGetTagListResp(List<FunTag> dataList) {
        // A null list leaves the current data and grid unchanged.
        if(dataList == null){
            return;
        }
        mData = dataList;
        mAdapter.setNewData(dataList);
    }

    /**
     * Enables commit as soon as one item with is_choose 1 is found, and disables it only when none
     * are.
     */
    private void checkChoose(){
        for(int i = 0; i < mData.size(); i++){
            if(mData.get(i).is_choose == 1){
                get(R.id.tv_commit).setEnabled(true);
                return;
            }
        }
        get(R.id.tv_commit).setEnabled(false);
    }
}
