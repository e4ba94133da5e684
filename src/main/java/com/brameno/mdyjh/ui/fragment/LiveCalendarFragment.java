/*
 * Shows the live schedule for the year and month given to newInstance as sections of live entries,
 * with pull-to-refresh. lazyLoad reads the year and month and asks the presenter for that month.
 * Pull-down refresh repeats the same request with the stored values. onGetLiveCalendarDataResp
 * replaces the list, or on null falls through to onError, which shows the footer's error view.
 * Tapping an entry opens the player for that entry's id.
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
import com.brameno.mdyjh.model.live.LiveCalendar;
import com.brameno.mdyjh.model.live.LiveCalendarDataList;
import com.brameno.mdyjh.presenter.live.LiveCalendarPresenter;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;
import com.brameno.mdyjh.ui.adapter.live.LiveCalendarListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.live.ILiveCalendarView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播日历
 */
public class LiveCalendarFragment extends BaseMvpFragment<LiveCalendarPresenter>
        implements ILiveCalendarView {
    private XRefreshView xv_fresh;
    private RecyclerView recycler_view;
    private LiveCalendarListAdapter mAdapter;
    /**
     * Shared with the adapter at construction and then pointed at each response list, so the tap
     * handler reads the rows currently shown.
     */
    private List<LiveCalendarDataList> mData = new ArrayList<>();
    /**
     * Stays null until lazyLoad reads the arguments, and onGetData passes whatever value is here.
     */
    private String mYear;
    private String mMonth ;
    private XAdapterViewFooter mAdapterViewFooter;

    public static LiveCalendarFragment newInstance(String year, String month) {
        LiveCalendarFragment fragment = new LiveCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("month", month);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live_calendar, null);
    }

    @Override
    protected void bindViews(View view) {
        xv_fresh = get(R.id.xv_fresh);
        xv_fresh.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mAdapter = new LiveCalendarListAdapter(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        xv_fresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });

        // Here i is the section index into mData and i1 is the index into that section's
        // live_list. For example, (1, 0) opens the first live entry of the second section.
        mAdapter.setListener((i, i1) -> startActivity(LivePlayerActivity.newIntent(mContext,
                mData.get(i).live_list.get(i1).id)));
    }

    @Override
    protected void processLogic() {

    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetLiveCalendarData(mYear, mMonth);
        }
    }

    @Override
    protected LiveCalendarPresenter createPresenter() {
        return new LiveCalendarPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // The arguments are read here, immediately before the first request, so onGetData receives
        // the values set in newInstance.
        mYear = getArguments().getString("year");
        mMonth = getArguments().getString("month");
        onGetData();
    }

    protected void onStartRefresh() {
        // Hides the completed footer for the duration of the request; a successful response shows
        // it again.
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    @Override
    public void onError() {
        mAdapterViewFooter.setErrorViewVisible(View.VISIBLE);
        xv_fresh.post(() -> xv_fresh.stopRefresh());
    }

    @Override
    public void onGetLiveCalendarDataResp(List<LiveCalendarDataList> dataList) {
        if (dataList == null) {
            // onError shows the error footer and stops the refresh; the shared stopRefresh below
            // then runs as well.
            onError();
        } else {
            // Empties the list the adapter held before mData is pointed at the new response list.
            mData.clear();
            mData = dataList;
            mAdapter.setNewData(dataList);
            if (mAdapterViewFooter != null) {
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
            }
        }
        // Posted on both branches so the pull indicator stops whether or not data arrived.
        xv_fresh.post(() -> xv_fresh.stopRefresh());
    }

    @Override
    public void onGetCalendarResp(List<LiveCalendar> dataList) {

    }
}
