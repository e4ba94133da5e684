/*
 * Shows the user's shop browsing history as a paged list with pull-to-refresh and load-more.
 * page_number is the next page to request, and -1 means no pages are left. page_number_front keeps
 * the page from before the last advance, so onError can roll back. lazyLoad starts a refresh that
 * resets paging to page 1. Each response replaces the list (page 1) or appends to it (later
 * pages), then stopListAction ends the animations and shows the completed footer once the end is
 * reached.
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
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.ShopHistory;
import com.brameno.mdyjh.presenter.UserHistoryPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.adapter.ShopHistoryAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.IUserHistoryView;

import java.util.ArrayList;
import java.util.List;

public class ShopHistoryFragment extends BaseMvpFragment<UserHistoryPresenter> implements IUserHistoryView {
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private XAdapterViewFooter mAdapterViewFooter;

    /**
     * Set to -1 when a null or empty page arrives, which turns every later load-more into a no-op.
     */
    protected int page_number = 1;
    /**
     * Restored into page_number by onError, so a failed load-more retries the same page.
     */
    protected int page_number_front = 1;

    private ShopHistoryAdapter mAdapter;
    private List<ShopHistory> mData = new ArrayList<>();

    public static ShopHistoryFragment newInstance() {
        ShopHistoryFragment mArticleHistoryFragment = new ShopHistoryFragment();
        Bundle bundle = new Bundle();
        mArticleHistoryFragment.setArguments(bundle);

        return mArticleHistoryFragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater mInflater, ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_user_history, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new ShopHistoryAdapter(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected UserHistoryPresenter createPresenter() {
        return new UserHistoryPresenter(this);
    }

    @Override
    protected void processLogic() {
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
                // At the end of the data, load-more finishes at once; the completed footer appears
                // only when the list has items.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if(mData == null || mData.size() == 0) { return; }
                    mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                } else {
                    // Remembers the page before advancing. For example, at page 2, front becomes 2
                    // and page becomes 3; if that request fails, page goes back to 2.
                    page_number_front = page_number;
                    page_number ++;
                    onGetData();
                }
            }
        });

        // Opens the tapped item's click_url in the shop web screen.
        mAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> startActivity(
                WebShopActivity.newIntent(mContext, "", "", mData.get(i).click_url)));
    }

    @Override
    protected void lazyLoad() {
        // Going through startRefresh makes the refresh header run, and its onRefresh callback then
        // calls onStartRefresh.
        startRefresh();
    }

    /**
     * Resets both page counters to 1, clears the load-complete state and hides the completed
     * footer before requesting page 1.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    public void startRefresh () {
        // Posting defers the call to the view's message queue, so it also works before the view
        // has been laid out.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    private void stopRefresh () {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void stopLoadMore () {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.getShopHistoryList(page_number);
        }
    }

    /**
     * Stops both the refresh and the load-more animations, whichever was running, then shows the
     * completed footer only at the end of a non-empty list.
     */
    private void stopListAction() {
        stopRefresh ();
        stopLoadMore ();
        if(page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onError() {
        stopRefresh ();
        stopLoadMore ();
        // On a page-1 failure front is also 1, so the counter does not change.
        page_number = page_number_front;
    }

    @Override
    public void onGetNewsHistoryListResp(List<HomeRes> dataList) { }

    @Override
    public void onGetShopHistoryListResp(List<ShopHistory> dataList) {
        // A null page is treated like an empty one: page 1 clears the list, and any page ends
        // paging.
        if (dataList == null) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else if (dataList.size() != 0) {
            if (page_number == 1) {
                // Page 1 takes the response list itself as mData; later pages are appended through
                // the adapter.
                mData = dataList;
                mAdapter.setNewData(dataList);
            } else {
                mAdapter.addData(dataList);
            }
        } else {
            // An empty page also marks the end of the list, and on the first page clears it.
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        }
        stopListAction();
    }
}
