/*
 * Shows a paged list of articles in a RecyclerView inside an XRefreshView and opens a web page for
 * the tapped item. The first visible load, pull-to-refresh and load-more each set page_number and
 * call onGetData, which asks the presenter for that page. The presenter answers through
 * onGetArticleListResp or onError. page_number == -1 marks that the last page has arrived, and
 * page_number_front holds the page to restore if a request fails.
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
import com.brameno.mdyjh.model.HomeArticle;
import com.brameno.mdyjh.presenter.HomeArticlePresenter;
import com.brameno.mdyjh.ui.activity.webview.WebNewsActivity;
import com.brameno.mdyjh.ui.adapter.HomeArticleAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.IHomeArticleView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeArticleFragment extends BaseMvpFragment<HomeArticlePresenter> implements IHomeArticleView {

    private RecyclerView recycler_view;
    private XRefreshView refresh_view;
    private HomeArticleAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    private List<HomeArticle> mData = new ArrayList<>();

    /**
     * Set to -1 once a response shows there are no further pages, which blocks further load-more
     * requests.
     */
    private int page_number = 1; //当前页
    /**
     * Page in effect before a load-more increment. For example, if loading page 3 fails, onError
     * sets page_number back to 2 so the next load-more asks for page 3 again.
     */
    private int page_number_front = 1;
    private String mID;

    public static HomeArticleFragment newInstance(String ID) {
        HomeArticleFragment fragment = new HomeArticleFragment();
        Bundle args = new Bundle();
        args.putString("id", ID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_article, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);

        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Load-more is driven by the recycler's scroll, with mAdapterViewFooter as the footer that
        // XRefreshView controls. The same footer is added to the adapter below.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);

        mAdapter = new HomeArticleAdapter<>(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // The first 10 items skip the scale-in animation.
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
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
                // The last page was already received, so no request is made. The view is marked
                // load-complete, and the "completed" footer appears only when there is data to sit
                // under.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Save the current page before incrementing so a failed request can roll back.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes mData, so mData must hold the same items the adapter shows.
            startActivity(WebNewsActivity.newIntent(mContext, mData.get(position).news_id, ""));
        });
    }

    @Override
    protected void processLogic() {
        mID = getArguments().getString("id");
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetArticleList(page_number);
        }
    }

    @Override
    protected HomeArticlePresenter createPresenter() {
        return new HomeArticlePresenter(this);
    }

    @Override
    protected void lazyLoad() {
        onGetData();
    }

    /**
     * 刷新开始
     */
    protected void onStartRefresh() {
        // Resetting both counters and the load-complete state re-enables load-more after the list
        // reached its end earlier.
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    /** 刷新完成 */
    protected void onStopRefresh() {
        // post queues the stop on the view's message queue rather than calling it directly.
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    /** 加载完成 */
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
    public void onGetArticleListResp(List<HomeArticle> dataList) {
        // A null list is treated as the end of data. On page 1 it also empties the displayed list.
        if (dataList == null) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            int size = dataList.size();
            if (size != 0) {
                if (page_number == 1) {
                    mData = dataList;
                    mAdapter.setNewData(dataList);
                } else {
                    mAdapter.addData(dataList);
                }
                // A page with fewer than 10 items is taken as the last one. For example, 7 items
                // set page_number to -1.
                if (size < 10) page_number = -1;
            } else {
                // An empty later page leaves the existing items in place and only marks the end.
                if (page_number == 1) {
                    mData = dataList;
                    mAdapter.setNewData(dataList);
                }
                page_number = -1;
            }
        }
        stopListAction();
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // After a response, the "completed" footer shows only when no pages remain and the list is
        // non-empty.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }
}
