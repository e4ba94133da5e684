/*
 * Lists the user's children and lets them pick one or add a new one. The list is fetched from the
 * presenter in processLogic. It is fetched again when UserChildInfoActivity, started with request
 * 1001, returns RESULT_OK. Tapping a row asks the presenter to choose that child; when
 * onChooseChildResp arrives, this screen returns RESULT_OK and closes.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.ChildInfoList;
import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.presenter.UserChildrenPresenter;
import com.brameno.mdyjh.ui.adapter.UserChildrenAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IUserChildrenView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 宝宝管理
 */
public class UserChildrenActivity extends BaseMvpSlideActivity<UserChildrenPresenter> implements
        IUserChildrenView, View.OnClickListener {
    private RecyclerView recycler_view;
    private UserChildrenAdapter mAdapter;
    /**
     * Given to the adapter at construction. onGetChildrenListResp replaces both this reference and
     * the adapter's data, so the click listener's positions match the rows shown.
     */
    private List<ChildInfoList> mData = new ArrayList<>();

    public static Intent newIntent(Context mContext){
        return new Intent(mContext, UserChildrenActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_user_children);
    }

    @Override
    protected UserChildrenPresenter createPresenter() {
        return new UserChildrenPresenter(this);
    }

    @Override
    protected void bindViews() {
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserChildrenAdapter(this, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        // 获取宝宝列表
        if(mvpPresenter != null){
            mvpPresenter.onGetChildrenList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_add).setOnClickListener(this);
        get(R.id.tv_invite).setOnClickListener(this);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
                    if(mvpPresenter != null){
                        // The position indexes mData, which holds the same list the adapter was
                        // last given.
                        mvpPresenter.onChooseChild(mData.get(position).child_id);
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // An empty id opens the editor in add mode, and code 1001 links its result to the
                // reload in onActivityResult.
                startActivityForResult(UserChildInfoActivity.newIntent(this, ""), 1001);
                break;
            case R.id.tv_invite:
                showToast("此功能暂未开放");
                break;
            default:
                break;

        }
        UserUtils.disableView(view);
    }

    @Override
    public void onGetChildrenListResp(List<ChildInfoList> data) {
        // A null reply keeps the current list.
        if(data == null){ return; }
        mData = data;
        mAdapter.setNewData(data);
    }

    @Override
    public void onChooseChildResp(UserChildInfoDetail child) {
        // The chosen child is not put into the result intent; the caller only learns that a choice
        // was made.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor leaves the list as it is; only RESULT_OK triggers a reload.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        switch (requestCode){
            case 1001:
                if(mvpPresenter != null){
                    mvpPresenter.onGetChildrenList();
                }
                break;
            default:
                break;
        }
    }
}
