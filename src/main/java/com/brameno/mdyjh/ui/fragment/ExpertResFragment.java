/*
 * Shows a paged two-column grid of resources for one class id, loaded through a presenter.
 * page_number holds the page to request and page_number_front the page before the last load-more
 * step, so a failed request can roll back; -1 in page_number marks that no more pages exist.
 * Pull-down refresh resets both counters to 1 and refetches, while pull-up load-more moves to the
 * next page unless page_number is -1. Responses on page 1 replace the list, later pages append,
 * and a null or empty response ends paging. Once paging ends with items shown, the footer's
 * completed view appears, and tapping an item opens the resource by its type and id.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.ResData;
import com.brameno.mdyjh.presenter.ResClassPresenter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResClassView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料
 */
public class ExpertResFragment extends BaseMvpFragment<ResClassPresenter> implements IResClassView {
    protected XRefreshView refresh_view;
    protected RecyclerView recycler_view;
    /**
     * page_number is the next page to request, or -1 once a response ends paging;
     * page_number_front is the value restored on error.
     */
    protected int page_number = 1, page_number_front = 1;
    protected ExpertResAdapter mAdapter;
    protected List<ResData> mData = new ArrayList<>();
    protected String class_id;
    /**
     * Shared by the refresh view's load-more and the adapter footer; its completed view marks the
     * end of the list.
     */
    private XAdapterViewFooter mAdapterViewFooter;

    public static ExpertResFragment newInstance(String class_id) {
        ExpertResFragment fragment = new ExpertResFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", class_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_teach_res, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 2));
        //加载更多
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new ExpertResAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        // The adapter's own load-more is off, so paging is driven only by the refresh view's
        // onLoadMore.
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
                if(page_number != -1) {
                    //上一页页码
                    page_number_front = page_number;
                    page_number ++;
                    onGetData();
                } else {//没有更多了
                    // No request is made once page_number is -1; the completed view shows only
                    // when items are listed.
                    refresh_view.setLoadComplete(true);
                    if(null != mData && 0 != mData.size()) {//显示我是有底线的
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                }
            }
        });

        // Looks up the tapped item in mData by position and passes its type and id on.
        mAdapter.setOnItemClickListener((adapter, view, position) -> UserUtils.gotoResDetails(mContext, mData.get(position).type, mData.get(position).id));
    }

    private void onGetData() {
        if(mvpPresenter != null) {
            mvpPresenter.getResDataList(class_id, page_number);
        }
    }

    @Override
    protected ResClassPresenter createPresenter() {
        return new ResClassPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // The key must match newInstance; the first request asks for page 1.
        class_id = getArguments().getString("class_id");
        onGetData();
    }

    protected void onStartRefresh() {
        // Resetting both counters lets a refresh after paging ended start again at page 1; the
        // empty text and completed view are hidden before refetching.
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        get(R.id.tv_none).setVisibility(View.GONE);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        refresh_view.post(() ->refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onError() {
        // The empty-state text shows only when nothing is loaded; existing items stay.
        if(null == mData || 0 == mData.size()) {
            get(R.id.tv_none).setVisibility(View.VISIBLE);
        }
        onStopRefresh();
        onStopLoadMore();
        // E.g. after a failed request for page 3, page_number returns to 2, so the next pull-up
        // asks for page 3 again; after a failed refresh both stay 1.
        page_number = page_number_front;
    }

    @Override
    public void onGetResDataList(List<ResData> data) {
        // A null or empty list clears the items only on page 1. A null or empty list on any
        // page ends paging.
        if(data == null) {
            if(page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            if(data.size() != 0) {
                // Page 1 adopts the response list as mData; later pages are appended through the
                // adapter.
                if (page_number == 1) {
                    mData = data;
                    mAdapter.setNewData(data);
                } else {
                    mAdapter.addData(data);
                }
            } else {
                if (page_number == 1) {
                    mData.clear();
                    mAdapter.setNewData(mData);
                }
                // E.g. an empty page 4 sets -1, so the next pull-up takes the no-more branch
                // instead of requesting page 5.
                page_number = -1;
            }
        }
        stopListAction();
    }

    private void stopListAction() {
        //停止刷新
        onStopRefresh();
        //停止加载更多
        onStopLoadMore();

        // Shown only when paging has ended and at least one item is listed, so an empty class
        // shows no end marker.
        if(page_number == -1 && mAdapterViewFooter != null && null != mData && 0 != mData.size()) {//显示我是有底线的
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

}
