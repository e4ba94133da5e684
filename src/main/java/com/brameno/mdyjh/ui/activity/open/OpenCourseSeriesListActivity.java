/*
 * Shows a paged list of open-course series in a pull-to-refresh RecyclerView, and opens a series
 * detail screen when an item is tapped. Each request goes through the presenter with the current
 * page number. Results return through onGetListResp, which either replaces or appends the data and
 * can mark the end of the list. page_number is the page being requested, with -1 meaning there are
 * no further pages, and page_number_front keeps the page to fall back to if a request fails. A
 * pull-down resets both counters to 1 and reloads, while load-more advances the page only if the
 * end has not been reached.
 */
package com.brameno.mdyjh.ui.activity.open;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.expert.ExpertHallSeries;
import com.brameno.mdyjh.presenter.open.OpenCourseSeriesListPresenter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallSeriesAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.open.IOpenCourseSeriesListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开课-系列列表
 */
public class OpenCourseSeriesListActivity extends BaseMvpSlideActivity<OpenCourseSeriesListPresenter>
        implements IOpenCourseSeriesListView, View.OnClickListener {
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private XAdapterViewFooter mAdapterViewFooter;
    private ExpertHallSeriesAdapter mAdapter;
    private List<ExpertHallSeries> mData = new ArrayList<>();
    /**
     * page_number starts at 1 and becomes -1 once a null or empty page arrives; page_number_front
     * holds the value that onError restores.
     */
    private int page_number = 1, page_number_front = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, OpenCourseSeriesListActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_open_course_series_list);
        TAG = "公开课";
    }

    @Override
    protected OpenCourseSeriesListPresenter createPresenter() {
        return new OpenCourseSeriesListPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Pull-to-load is attached to the RecyclerView with the custom footer, whose completed
        // view is shown later when paging ends.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new ExpertHallSeriesAdapter(mContext, mData);
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recycler_view.getParent());
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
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
                // At the end of the list no request is made. Loading is marked complete, and the
                // completed footer is shown only if the list has items.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0)
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                } else {
                    // Example: after page 2 has loaded, front becomes 2 and page 3 is requested.
                    // If that request fails, onError restores page_number to 2, so the next
                    // load-more asks for page 3 again.
                    page_number_front = page_number;
                    page_number += 1;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // The tapped position indexes mData to get the series id passed to the detail screen.
            startActivity(OpenCourseSeriesActivity.newIntent(this, mData.get(i).id));
        });
    }

    private void onGetData() {
        // No request is sent while the presenter is absent.
        if (mvpPresenter != null)
            mvpPresenter.onGetList(page_number);
    }

    protected void onStartRefresh() {
        // Resets paging and clears the completed state before reloading page 1, so load-more works
        // again after the list had ended.
        page_number = page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void startRefresh() {
        // Posted to the view's message queue so the widget call runs on the UI thread after the
        // current work; the two stop methods below do the same.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    protected void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void stopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    private void stopListAction() {
        stopRefresh();
        stopLoadMore();
        // Once the last page has arrived, show the "completed" footer if the list has items.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0)
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back)
            finish();
        UserUtils.disableView(v);
    }

    @Override
    public void onGetListResp(List<ExpertHallSeries> dataList) {
        // Null and empty responses both end paging by setting -1, and on page 1 they also reset
        // the list. A non-empty page never sets -1, so the end is found only when a later request
        // comes back empty or null.
        if (dataList == null) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else if (dataList.size() != 0) {
            // Page 1 (the first load or a pull-down refresh) replaces the list; later pages are
            // appended to the adapter.
            if (page_number == 1) {
                mData = dataList;
                mAdapter.setNewData(mData);
            } else {
                mAdapter.addData(dataList);
            }
        } else {
            if (page_number == 1) {
                mData = dataList;
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        }
        stopListAction();
    }

    @Override
    public void onError() {
        stopRefresh();
        stopLoadMore();
        // Rolls back the page advanced in onLoadMore so the failed page is requested again; after
        // a refresh both values are 1.
        page_number = page_number_front;
    }
}
