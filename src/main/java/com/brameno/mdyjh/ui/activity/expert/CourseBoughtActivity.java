/*
 * Shows the courses bought under one id passed in the launching intent. It fetches them once
 * through the presenter and again on each pull-down refresh. The id is read in processLogic and
 * reused by every fetch. Each response replaces the whole list, and tapping a row opens the live
 * player with that row's id.
 */
package com.brameno.mdyjh.ui.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.CourseBought;
import com.brameno.mdyjh.model.CourseBoughtList;
import com.brameno.mdyjh.presenter.expert.CourseBoughtPresenter;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;
import com.brameno.mdyjh.ui.adapter.CourseBoughtAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ICourseBoughtView;

import java.util.ArrayList;
import java.util.List;

public class CourseBoughtActivity extends BaseMvpSlideActivity<CourseBoughtPresenter> implements ICourseBoughtView, View.OnClickListener {

    private RecyclerView recycler_view;
    private XRefreshView refresh_view;
    private CourseBoughtAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    private List<CourseBought> mData = new ArrayList<>();
    private String mId;

    /**
     * The id is stored under the "id" extra, which processLogic reads back; a missing extra
     * reaches the presenter as null.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, CourseBoughtActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_course_bought);
        TAG = "已购课程";
    }

    @Override
    protected CourseBoughtPresenter createPresenter() {
        return new CourseBoughtPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = (XRefreshView)get(R.id.refresh_view);
        // Pull-up loading stays disabled because the presenter call takes no page number and each
        // response is the full list.
        refresh_view.setPullLoadEnable(false);
        recycler_view = (RecyclerView)get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);

        mAdapter = new CourseBoughtAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setEnableLoadMore(false);
        mAdapter.addFooterView(mAdapterViewFooter);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        mId = getIntent().getStringExtra("id");
        onGetData();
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

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Indexes mData, so it depends on onGetCourseResp keeping mData pointed at the list
            // the adapter shows; otherwise a position could run past the initial empty list.
            startActivity(LivePlayerActivity.newIntent(this, mData.get(position).id));
        });
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetCourse(mId);
        }
    }

    protected void onStartRefresh() {
        // Clears the complete state and hides the footer before refetching, so the footer
        // reappears only when stopListAction runs after a non-null response.
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void startRefresh() {
        // Posting to the view queues the call on the UI thread, so these can be called from
        // presenter callbacks.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    protected void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    private void stopListAction() {
        stopRefresh();
        if(mAdapterViewFooter != null){
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            this.finish();
        }

        // Runs on every click, including the back button after finish has been requested.
        UserUtils.disableView(v);
    }

    @Override
    public void onGetCourseResp(List<CourseBought> dataList) {
        if (dataList == null) {
            // A null list counts as a failure: the spinner stops, but the footer stays hidden and
            // the old rows stay on screen.
            onError();
            return;
        } else {
            mData = dataList;
            mAdapter.setNewData(dataList);
        }
        stopListAction();
    }

    @Override
    public void onError() {
        stopRefresh();
    }

    @Override
    public void onGetCourseListResp(List<CourseBoughtList> dataList) {
    }
}
