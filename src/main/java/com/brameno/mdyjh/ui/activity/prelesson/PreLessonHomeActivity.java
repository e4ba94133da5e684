/*
 * Shows the lesson-prep home: a header with shortcut buttons and a banner above a paged two-column
 * grid of plans, with pull-to-refresh and load-more. page_number is the page being requested, and
 * -1 means there are no more pages. page_number_front keeps the page from before the last
 * load-more step, so onError can roll back. Every fetch goes through onGetData.
 * onGetPreLessonPlanResp replaces the list on page 1, appends on later pages, and ends paging on a
 * null, empty or short page, then stops the refresh indicators. Header buttons and grid items each
 * open another screen.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.presenter.prelesson.PreLessonHomePresenter;
import com.brameno.mdyjh.ui.activity.res.ResSearchActivity;
import com.brameno.mdyjh.ui.adapter.prelesson.PreLessonPlanHomeAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonHomeView;

import java.util.ArrayList;
import java.util.List;

public class PreLessonHomeActivity extends BaseMvpSlideActivity<PreLessonHomePresenter>
        implements IPreLessonHomeView, View.OnClickListener {

    private View mHeaderView;
    private XRefreshView xv_fresh;
    private RecyclerView recyclerView;

    /**
     * Page to request next, starting at 1; -1 marks the end of paging.
     */
    private int page_number = 1;
    /**
     * Page from before the current load-more step. onError restores it, so the failed page is
     * requested again on the next load-more.
     */
    protected int page_number_front = 1;

    private PreLessonPlanHomeAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * Set from the page-1 response; later pages are appended through the adapter only.
     */
    private List<PreLessonPlan> mDataList;

    public static Intent newIntent(Context context) {
        return new Intent(context, PreLessonHomeActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_pre_lesson_home);
    }

    @Override
    protected PreLessonHomePresenter createPresenter() {
        return new PreLessonHomePresenter(this);
    }

    @Override
    protected void bindViews() {
        // Inflated with no parent and added as the adapter header, so its views are looked up
        // through getHeadView rather than get.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_pre_lesson_home_header, null, false);
        xv_fresh = (XRefreshView) get(R.id.xv_fresh);
        recyclerView = (RecyclerView) get(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // XRefreshView drives load-more with this footer, which is why the adapter's own load-more
        // is turned off below.
        xv_fresh.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);
        mAdapter = new PreLessonPlanHomeAdapter(this, new ArrayList<PreLessonPlan>());
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.addFooterView(mAdapterViewFooter);

        FrameLayout fl_ad = getHeadView(R.id.fl_ad);
        ViewGroup.LayoutParams layoutParams = fl_ad.getLayoutParams();
        // The banner spans the screen width minus 30dp and keeps a 67:23 ratio. For example, a
        // 1080 px screen at density 3 gives a width of 1080 - 90 = 990 and a height of 990*23/67 =
        // 339 after integer division.
        layoutParams.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30);
        layoutParams.height = layoutParams.width * 23 / 67;
        fl_ad.setLayoutParams(layoutParams);
    }

    /**
     * Unchecked cast to whatever view type the caller expects; a wrong type fails at the caller's
     * assignment, not here.
     */
    protected <E extends View> E getHeadView(int id) {
        return ((E) mHeaderView.findViewById(id));
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        getHeadView(R.id.tv_plan_edit).setOnClickListener(this);
        getHeadView(R.id.tv_plan_sys).setOnClickListener(this);
        getHeadView(R.id.tv_plan_res).setOnClickListener(this);
        getHeadView(R.id.tv_plan_more).setOnClickListener(this);
        getHeadView(R.id.tv_plan_video).setOnClickListener(this);
        getHeadView(R.id.tv_plan_my).setOnClickListener(this);
        getHeadView(R.id.tv_search).setOnClickListener(this);

        mAdapter.setOnItemClickListener((adapter, view, i) ->
            startActivity(PlanDetailsActivity.newIntent(mContext, mDataList.get(i).id, "", 1, true, 2))
        );

        xv_fresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (page_number == -1) {
                    // Once paging has ended, load-more is marked complete, and the completed
                    // footer shows only when there are items.
                    xv_fresh.setLoadComplete(true);
                    if(mDataList != null && mDataList.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Saves the current page before advancing. For example, page 1 becomes front 1
                    // and page 2 is requested.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        onGetData();
    }

    private void onGetData() {
        if(mvpPresenter != null) mvpPresenter.onGetPreLessonPlan(page_number);
    }

    protected void onStartRefresh() {
        // Refresh resets both counters to 1, re-enables load-more and hides the completed footer
        // before fetching the first page again.
        page_number = 1;
        page_number_front = 1;
        xv_fresh.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void startRefresh() {
        // Posting runs the change on the view's thread after the current message finishes.
        xv_fresh.post(() -> xv_fresh.startRefresh());
    }

    protected void onStopRefresh() {
        xv_fresh.post(() -> xv_fresh.stopRefresh());
    }

    protected void onStopLoadMore() {
        xv_fresh.post(() -> xv_fresh.stopLoadMore());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_plan_edit:
                startActivity(PreLessonPlanHomeActivity.newIntent(this, "", "", "", 2, 1));
                break;
            case R.id.tv_plan_res:
                startActivity(PreLessonResActivity.newIntent(this));
                break;
            case R.id.tv_plan_my:
                startActivity(PreLessonPlanListActivity.newIntent(this, 2, 2));
                break;
            // Both buttons open the same plan list.
            case R.id.tv_plan_sys:
            case R.id.tv_plan_more:
                startActivity(PreLessonPlanListActivity.newIntent(this, 1, 2));
                break;
            case R.id.tv_plan_video:
                startActivity(PlanVideoListActivity.newIntent(this));
                break;
            case R.id.tv_search:
                startActivity(ResSearchActivity.newIntent(this, ""));
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetPreLessonPlanResp(List<PreLessonPlan> dataList) {
        // A null response ends paging. On page 1 the shown list is also cleared, so no stale items
        // remain after a refresh.
        if(dataList == null) {
            // the list is still unset if the first page never loaded
            if (page_number == 1 && mDataList != null) {
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else {
            // Page 1 replaces the data, which covers both the first load and a refresh.
            if (page_number == 1) {
                mDataList = dataList;
                mAdapter.setNewData(dataList);
            } else {
                // An empty later page ends paging without changing the list.
                if (dataList.size() != 0) {
                    mAdapter.addData(dataList);
                } else {
                    page_number = -1;
                }
            }
            // Fewer than 10 items is treated as the last page. For example, if page 2 returns 4
            // items, they are appended, page_number becomes -1, and the next load-more only shows
            // the completed footer.
            if (dataList.size() < 10) {
                page_number = -1;
            }
        }
        // Stops both indicators whatever the outcome, then decides on the completed footer.
        stopListAction();
    }

    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        // Rolls the page back, so a failed page 2 restores 1 and the next load-more asks for page
        // 2 again. After a refresh both counters are 1, so a failed refresh stays on page 1.
        page_number = page_number_front;
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // Shown once paging has ended, and only when there are items.
        if (page_number == -1 && mAdapterViewFooter != null && mDataList != null && mDataList.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }
}
