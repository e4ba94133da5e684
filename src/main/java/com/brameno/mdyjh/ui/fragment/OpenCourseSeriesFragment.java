/*
 * Shows the courses of a series in pages, loaded through OpenCourseSeriesPresenter and driven by
 * an XRefreshView. lazyLoad reads series_id and requests page 1, and pull-down resets paging to
 * page 1. Load-more saves the current page in page_number_front and asks for the next, and onError
 * restores it. onGetSeriesCourseListResp replaces the list on page 1, expanding its last course,
 * or appends later pages. A null or empty reply sets page_number to -1, after which load-more
 * sends nothing and the completed footer shows. Tapping a course item opens the course screen once
 * the login check passes.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.expert.ExpertHallCourse;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;
import com.brameno.mdyjh.presenter.open.OpenCourseSeriesPresenter;
import com.brameno.mdyjh.ui.activity.open.OpenCourseActivity;
import com.brameno.mdyjh.ui.adapter.open.OpenSeriesCourseAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.open.IOpenCourseSeriesView;

import java.util.ArrayList;
import java.util.List;

public class OpenCourseSeriesFragment extends BaseMvpFragment<OpenCourseSeriesPresenter> implements IOpenCourseSeriesView {

    protected XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private OpenSeriesCourseAdapter mAdapter;
    private List<ExpertHallCourse> mData;
    private String series_id;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * Page to request next; -1 means a null or empty reply has marked the end.
     */
    private int page_number = 1;
    /**
     * Page value before the last load-more, restored on error.
     */
    private int page_number_front = 1;

    public static OpenCourseSeriesFragment newInstance(String series_id) {
        OpenCourseSeriesFragment fragment = new OpenCourseSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("series_id", series_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public OpenCourseSeriesFragment() {
        // The list exists before bindViews hands it to the adapter.
        mData = new ArrayList<>();
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_open_course_series, null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void bindViews(View view) {
        refresh_view = (XRefreshView) get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Load-more comes from the XRefreshView through this footer, which is also set as the
        // adapter footer.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new OpenSeriesCourseAdapter(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // At the end, no request is sent; the completed footer shows only when courses are
                // listed.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Example: on page 3, front becomes 3 and page 4 is requested; a failure
                    // returns page_number to 3.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        // The tapped course and video ids go with series_id to OpenCourseActivity, which opens
        // only if checkLogin returns true.
        mAdapter.setOnClickChildItemListener((course_id, video_id) -> {
            if (!UserUtils.checkLogin(mContext, 1001)) {
                return;
            }
            startActivity(OpenCourseActivity.newIntent(mContext, series_id, course_id, video_id));
        });
    }

    @Override
    protected OpenCourseSeriesPresenter createPresenter() {
        return new OpenCourseSeriesPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // series_id is set only here, so the first request is always page 1 with the argument
        // value.
        series_id = getArguments().getString("series_id");
        onGetData();
    }

    private void onGetData() {
        if (null != mvpPresenter) {
            mvpPresenter.onGetSeriesCourseList(series_id, page_number);
        }
    }

    /**
     * Clears the end marker, the empty text and the completed footer, then requests page 1 again.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        get(R.id.tv_none).setVisibility(View.GONE);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        // Both stop calls are posted to the view's queue rather than run inline.
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onError() {
        get(R.id.tv_none).setVisibility(View.VISIBLE);
        onStopRefresh();
        onStopLoadMore();
        page_number = page_number_front;
    }

    @Override
    public void onGetSeriesInfoResp(ExpertHallSeriesInfo data) {

    }

    @Override
    public void onGetSeriesCourseListResp(List<ExpertHallCourse> dataList) {
        // A null reply clears the list when it is the first page and marks the end either way.
        if (null == dataList) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else if (dataList.size() != 0) {
            if (page_number == 1) {
                // The reply list becomes mData, and only the first page expands its last course;
                // appended pages keep their rows collapsed as received.
                mData = dataList;
                mData.get(mData.size() - 1).is_open = true;
                mAdapter.setNewData(mData);
            } else {
                mAdapter.addData(dataList);
            }
        } else {
            // An empty reply also marks the end, so stopListAction shows the completed footer.
            // An empty first page clears the list instead, and no footer shows.
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        }
        stopListAction();
    }

    @Override
    public void onCheckBuyResp(ExpertHallSeriesBuy data) {

    }

    @Override
    public void onCheckBuyResp(ExpertHallSeriesBuy data, String course_id, String video_id) {

    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // Completed footer only at the end and only under a non-empty list.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

}
