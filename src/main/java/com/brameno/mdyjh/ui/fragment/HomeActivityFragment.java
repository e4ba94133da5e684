/*
 * Shows a paged list of activities with pull-to-refresh and load-more, and opens a web page for a
 * tapped item. page_number holds the next page to fetch, or -1 once the last page has arrived, and
 * page_number_front holds the page to fall back to if a request fails. Refresh resets both to 1
 * and load-more advances the page. onGetActivityListResp either replaces or appends the list, then
 * stopListAction ends the spinners and shows the end-of-list footer.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.HomeActivity;
import com.brameno.mdyjh.presenter.HomeActivityPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebActivityActivity;
import com.brameno.mdyjh.ui.adapter.HomeActivityAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.IHomeActivityView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页下的活动列表
 */
public class HomeActivityFragment extends BaseMvpFragment<HomeActivityPresenter>
        implements IHomeActivityView {
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private HomeActivityAdapter mAdapter;
    private List<HomeActivity> mData = new ArrayList<>();
    /**
     * -1 means no further pages; a reply of fewer than 10 items counts as the last page.
     */
    private int page_number = 1;
    /**
     * Page to restore in onError; for example, when loading page 3 fails page_number drops back to
     * 2, so the next load-more asks for page 3 again.
     */
    private int page_number_front = 1;
    private String mID;
    private XAdapterViewFooter mAdapterViewFooter;

    public static HomeActivityFragment newInstance(String id) {
        HomeActivityFragment fragment = new HomeActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected HomeActivityPresenter createPresenter() {
        return new HomeActivityPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_activity, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new HomeActivityAdapter(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false); //关闭内部自带的上拉更多
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        mID = getArguments().getString("id");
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
                // After the last page, load-more sends no request; it marks loading complete and
                // shows the completed view when items are listed.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, i) -> startActivity(WebActivityActivity.newIntent(mContext, mData.get(i).id)));
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetActivityList(page_number);
        }
    }

    @Override
    protected void lazyLoad() {
        // page_number starts at 1, so the first load fetches the first page.
        onGetData();
    }

    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        // Clearing the load-complete state lets load-more work again after an earlier last page.
        refresh_view.setLoadComplete(false);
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
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        page_number = page_number_front;
    }

    @Override
    public void onGetActivityListResp(List<HomeActivity> dataList) {
        // A null reply on page 1 empties the list; on a later page it keeps the items already
        // shown. Either way, paging stops.
        if (dataList == null) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            int size = dataList.size();
            if (size == 0) {
                if (page_number == 1) {
                    mData = dataList;
                    mAdapter.setNewData(mData);
                }
                page_number = -1;
            } else {
                if (page_number == 1) {
                    mData = dataList;
                    mAdapter.setNewData(mData);
                } else {
                    // Later pages are appended; page 1 replaces the list, which also drops stale
                    // rows after a refresh.
                    mAdapter.addData(dataList);
                }
                // For example, a page of 7 items is shown and then marks the end, while a page of
                // 10 leaves paging open, so one more request may return nothing.
                if (size < 10) {
                    page_number = -1;
                }
            }
        }

        stopListAction();
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // The completed footer shows only after the last page and only when the list has items.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }
}
