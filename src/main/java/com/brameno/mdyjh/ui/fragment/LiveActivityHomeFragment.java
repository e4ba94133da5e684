/*
 * Shows the activity home feed in a pull-to-refresh list. Both lazyLoad and pull-down refresh ask
 * the presenter for activity data. onGetActivityDataResp puts the response's feed_list into the
 * adapter and stops the refresh indicator. The footer's completed view is hidden while a pull-down
 * refresh runs and shown again when a response arrives. Load-more is off in both the refresh view
 * and the adapter, so each response replaces the whole list.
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
import com.brameno.mdyjh.model.live.LiveActivity;
import com.brameno.mdyjh.presenter.live.LiveActivityHomePresenter;
import com.brameno.mdyjh.ui.adapter.live.LiveActivityHomeAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.live.ILiveActivityHomeView;

import java.util.ArrayList;

/**
 * 活动首页
 */
public class LiveActivityHomeFragment extends BaseMvpFragment<LiveActivityHomePresenter>
        implements ILiveActivityHomeView {
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    /**
     * Holds the last non-null response; a null response leaves both this field and the shown rows
     * as they were.
     */
    private LiveActivity mData;
    private LiveActivityHomeAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;

    public static LiveActivityHomeFragment newInstance() {
        LiveActivityHomeFragment fragment = new LiveActivityHomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live_activity_home, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        // This footer sits below the feed, and its completed view is toggled around each refresh
        // by onStartRefresh and stopListAction.
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mAdapter = new LiveActivityHomeAdapter(mContext, new ArrayList<>());
        // Adapter load-more is off to match the disabled pull-load above, so the footer acts only
        // as an end marker.
        mAdapter.setEnableLoadMore(false);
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
            }
        });
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetActivityData();
        }
    }

    @Override
    protected void processLogic() {}

    @Override
    protected LiveActivityHomePresenter createPresenter() {
        return new LiveActivityHomePresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // The first load calls onGetData directly rather than onStartRefresh, so the footer's
        // completed view is not hidden beforehand.
        onGetData();
    }

    protected void onStartRefresh() {
        refresh_view.setLoadComplete(false);
        // The completed view is hidden for the length of the request; stopListAction makes it
        // visible again.
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onGetActivityDataResp(LiveActivity data) {
        // A null response skips the list update but still reaches stopListAction, so the indicator
        // stops and the footer shows under the old rows.
        if (data != null) {
            mData = data;
            mAdapter.setNewData(data.feed_list);
        }
        stopListAction();
    }

    private void stopListAction() {
        onStopRefresh();
        // This guards against the footer being missing when a response arrives before bindViews
        // has created it.
        if (mAdapterViewFooter != null) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }
}
