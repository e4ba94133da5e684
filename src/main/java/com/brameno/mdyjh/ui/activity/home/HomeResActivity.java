/*
 * Paged list of one channel's resources. processLogic reads the channel id and loads page 1;
 * pull-down reloads page 1, and pull-up asks for the next page. onGetResListResp replaces the list
 * for page 1 and appends later pages. A short or empty page sets page_number to -1, which the next
 * pull-up treats as the end. onError restores page_number from page_number_front, so a failed
 * load-more retries the same page, and both callbacks finish in stopListAction.
 */
package com.brameno.mdyjh.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.presenter.HomeResPresenter;
import com.brameno.mdyjh.ui.adapter.HomeResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHomeResView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道媒资列表（不分年级）：下拉刷新第一页，上拉加载下一页，每页 10 条
 */
public class HomeResActivity extends BaseMvpSlideActivity<HomeResPresenter> implements IHomeResView,
        View.OnClickListener {

    private RecyclerView recycler_view;
    private XRefreshView refresh_view;
    private XAdapterViewFooter mAdapterViewFooter;
    private HomeResAdapter mAdapter;
    private String mId;
    /**
     * Backs the adapter and the item-click lookup; replaced when page 1 arrives.
     */
    private List<HomeRes> mData = new ArrayList<>();
    /**
     * Page to request next; -1 means the last page has been seen.
     */
    private int page_number = 1;
    /**
     * Page before the last increment, restored on error: going from 2 to 3 stores 2 here, and a
     * failure sets page_number back to 2.
     */
    private int page_number_front = 1;

    public static Intent newIntent(Context mContext, String title, String id) {
        Intent intent = new Intent(mContext, HomeResActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected HomeResPresenter createPresenter() {
        return new HomeResPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_home_teach_res);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapterViewFooter = new XAdapterViewFooter(this);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new HomeResAdapter(this, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        // Paging comes from XRefreshView's pull-up footer, not from the adapter's own load-more.
        mAdapter.setEnableLoadMore(false);
        // Shown while the list is empty, including after an empty first page.
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recycler_view.getParent());
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        mId = getIntent().getStringExtra("id");
        setViewText(R.id.tv_title, getIntent().getStringExtra("title"));
        onGetData();
    }

    private void onGetData() {
        if (null != mvpPresenter) {
            mvpPresenter.onGetResList(mId, 0, page_number);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Reset before the request so the response counts as page 1 and replaces the list.
                page_number = 1;
                page_number_front = 1;
                // Re-arms pull-up after an earlier end of list.
                refresh_view.setLoadComplete(false);
                mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
                onGetData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // No request once the end is known; the completed footer shows only when rows
                // exist above it.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                    return;
                }
                page_number_front = page_number;
                page_number++;
                onGetData();
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> UserUtils.gotoHomeDetails(mContext, 4, mData.get(position)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        // Every tap, back included, goes through the shared disable guard.
        UserUtils.disableView(v);
    }

    @Override
    protected void onPause() {
        // Stops any inline video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        super.onPause();
    }

    @Override
    public void onError() {
        stopListAction();
        page_number = page_number_front;
    }

    @Override
    public void onGetResListResp(List<HomeRes> data_list) {
        if (data_list == null || data_list.size() == 0) {
            // An empty first page clears stale rows so the empty view appears; an empty later page
            // keeps what is shown.
            if (page_number == 1) {
                mData = new ArrayList<>();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            if (page_number == 1) {
                mData = data_list;
                mAdapter.setNewData(data_list);
            } else {
                mAdapter.addData(data_list);
            }
            // The page size is 10: a page of 7 items is taken as the last, while exactly 10 needs
            // one more, possibly empty, request to find the end.
            if (data_list.size() < 10) {
                page_number = -1;
            }
        }
        stopListAction();
    }

    private void stopListAction() {
        // Posted, so the stop calls run on a later message on the view's thread.
        refresh_view.post(() -> {
            refresh_view.stopRefresh();
            refresh_view.stopLoadMore();
        });
        // Reads the page_number set just before, so the footer appears on the response that
        // reached the end.
        if (page_number == -1 && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }
}
