/*
 * Lists the members of one kindergarten and keeps the list in step with changes made on the member
 * details screen. processLogic reads the garden id and asks the presenter for the list;
 * pull-to-refresh repeats that request, and onGetMemberListResp fills the adapter and ends the
 * refresh. Tapping a row opens GardenMemberDetailsActivity for a result, passing the row's
 * position. onActivityResult then patches that row, removes it, reloads the whole list, or closes
 * this screen, depending on the OPERATE_* code that comes back.
 */
package com.brameno.mdyjh.ui.activity.garden;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.GardenMemberListResp;
import com.brameno.mdyjh.presenter.MemberListPresenter;
import com.brameno.mdyjh.ui.adapter.GardenMemberAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IMemberListView;

import java.util.ArrayList;

/**
 * desc   :园所成员列表
 */
public class MemberListActivity extends BaseMvpSlideActivity<MemberListPresenter> implements View.OnClickListener, IMemberListView {

    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private String kindergarten_id;
    /**
     * Holds the last list response. The row click listener and the result handlers index into its
     * member_list, so they depend on a response having arrived.
     */
    private GardenMemberListResp mData;
    private GardenMemberAdapter mAdapter;

    public static Intent newIntent(Context context, String kindergarten_id) {
        Intent intent = new Intent(context, MemberListActivity.class);
        intent.putExtra("kindergarten_id", kindergarten_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_member_list);
        TAG = "园所成员列表";
    }

    @Override
    protected MemberListPresenter createPresenter() {
        return new MemberListPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = (XRefreshView) get(R.id.refresh_view);
        // Only pull-down refresh is used, and onLoadMore does nothing.
        refresh_view.setAutoLoadMore(false);

        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter starts empty and is filled by the first response.
        mAdapter = new GardenMemberAdapter(this, new ArrayList<>());
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });

        // onActivityResult checks for request code 1001; the position is passed so the result can
        // name the row to update.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivityForResult(GardenMemberDetailsActivity.newIntent(this, kindergarten_id, mData.member_list.get(position).user_id,
                    position), 1001);
        });
    }

    @Override
    protected void processLogic() {
        kindergarten_id = getIntent().getStringExtra("kindergarten_id");
        onGetData();
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetMemberList(kindergarten_id);
        }
    }

    protected void onStartRefresh() {
        onGetData();
    }

    /**
     * Called for both null and normal responses, so the refresh indicator is stopped after every
     * reply.
     */
    protected void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetMemberListResp(GardenMemberListResp data) {
        // A null response keeps the old data and rows.
        if (data == null) {
            stopRefresh();
            return;
        }
        mData = data;
        // A missing member_list shows an empty list rather than keeping the old rows.
        if (data.member_list != null) {
            mAdapter.setNewData(mData.member_list);
        } else {
            mAdapter.setNewData(new ArrayList<>());
        }
        stopRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == 1001
                && data != null) {
            int position = data.getIntExtra("position", -1);
            int operate_type = data.getIntExtra("operate_type", -1);
            // Both extras default to -1 when missing, and the details screen sends a position of
            // -1 when none was passed; such results are ignored.
            if (position == -1 || operate_type == -1) return;
            switch (operate_type) {
                case GardenMemberDetailsActivity.OPERATE_QUIT://退出园所
                    // On quit this screen also finishes with RESULT_OK, passing the quit up to
                    // whatever opened the list.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case GardenMemberDetailsActivity.OPERATE_DELETE_MEMBER://删除成员
                    onDeleteMember(position);
                    break;
                case GardenMemberDetailsActivity.OPERATE_SET_ADMIN://设为管理员
                    onSetAdmin(position);
                    break;
                case GardenMemberDetailsActivity.OPERATE_DELETE_ADMIN://取消管理员
                    onDeleteAdmin(position);
                    break;
                case GardenMemberDetailsActivity.OPERATE_SUPER_ADMIN://设为超级管理员
                    onSetSuperAdmin();
                    break;
            }
        }
    }

    /**
     * 删除成员
     */
    private void onDeleteMember(int position) {
        // Positions at or past the current size are skipped; negatives were already filtered out
        // in onActivityResult.
        if (mData.member_list != null
                && position < mData.member_list.size()) {
            mAdapter.remove(position);
        }
    }

    /**
     * 设为管理员
     */
    private void onSetAdmin(int position) {
        if (mData.member_list != null
                && position < mData.member_list.size()) {
            // Type 2 is the value that makes the details screen offer the admin menu. The row is
            // updated locally and redrawn without a reload.
            mData.member_list.get(position).type = 2;
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 取消管理员
     */
    private void onDeleteAdmin(int position) {
        if (mData.member_list != null
                && position < mData.member_list.size()) {
            // Type 1 is the value that makes the details screen offer the normal-member menu.
            mData.member_list.get(position).type = 1;
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 设为超级管理员，刷新列表
     */
    private void onSetSuperAdmin() {
        // A super admin change starts a refresh of the whole list instead of editing a single row.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

}
