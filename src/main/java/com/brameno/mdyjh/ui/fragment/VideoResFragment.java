/*
 * Shows a paged vertical list of HomeRes items for the type passed in the arguments, fetched
 * through HomeVideoPresenter and driven by XRefreshView's pull-to-refresh and pull-to-load-more.
 * lazyLoad starts a refresh, which resets paging to page 1 and asks the presenter for that page.
 * The presenter answers through onGetResListResp or onError, and both stop the refresh and
 * load-more spinners. page_number holds the page being requested, with -1 meaning no further
 * pages, and page_number_front keeps the page before the last increment so onError can roll back.
 * A child-detach listener releases the shared Jzvd player when the row that holds the playing URL
 * leaves the window.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.presenter.HomeVideoPresenter;
import com.brameno.mdyjh.ui.adapter.HomeResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHomeVideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoResFragment extends BaseMvpFragment<HomeVideoPresenter> implements IHomeVideoView {
    /**
     * Default of 1 is overwritten in processLogic from the "type" argument, before any request is
     * made.
     */
    private int res_type = 1;
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private List<HomeRes> mData = new ArrayList<>();
    private HomeResAdapter mAdapter;
    /**
     * Page being requested: 1 after a refresh, incremented on each load more, and set to -1 once a
     * response shows there is nothing further to load.
     */
    private int page_number = 1;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * Value of page_number just before its last increment, restored by onError so a failed load
     * more asks for the same page again next time.
     */
    private int page_number_front = 1;

    public static VideoResFragment newInstance(int type) {
        VideoResFragment fragment = new VideoResFragment();
        Bundle bundle = new Bundle();
        // Stored under "type", the key processLogic reads back; creating the fragment without
        // newInstance leaves getArguments null there.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_res, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        // The same footer instance is handed to both XRefreshView and the adapter, so the fragment
        // can toggle its completed view directly later on.
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new HomeResAdapter<>(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        // The adapter's own load-more is turned off, so new pages are requested only from
        // XRefreshView's onLoadMore callback.
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        res_type = getArguments().getInt("type");
    }

    @Override
    protected void setListener() {
        recycler_view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Rows without a video_player view return null here and are ignored; only the row
                // whose data source contains the URL of the current global player can trigger the
                // release.
                Jzvd jzVideo = view.findViewById(R.id.video_player);
                if (jzVideo != null && Jzvd.CURRENT_JZVD != null &&
                        jzVideo.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // At the last page, no request is sent: the load is marked complete, and the
                // completed footer appears only when the list already has items.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // The page is saved before the increment, e.g. going from 2 to 3 keeps 2 in
                    // page_number_front for onError to restore.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mData, which points at the list handed to the adapter by the
                // last page-1 response.
                UserUtils.gotoHomeDetails(mContext, 4, mData.get(position));
            }
        });
    }

    private void onGetData() {
        // If the presenter is not there yet, the request is dropped silently and no callback will
        // stop the spinners.
        if (mvpPresenter != null) {
            mvpPresenter.onGetResList(res_type, page_number);
        }
    }

    @Override
    protected HomeVideoPresenter createPresenter() {
        return new HomeVideoPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // Posted to the view's queue so startRefresh runs after the current UI pass rather than
        // inside lazyLoad.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    private void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        // Clearing the complete flag and hiding the completed footer lets load more work again
        // after an earlier load reached the end.
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    private void onStopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    private void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        // Only a load more changes page_number_front, so after a failed refresh this restores 1.
        page_number = page_number_front;
    }

    @Override
    public void onGetResListResp(List<HomeRes> dataList) {
        // A null list is treated as the end of data; on the first page it also empties the visible
        // list.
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

                // A non-empty page with fewer than 10 items is taken as the last one, e.g. page 3
                // returning 7 items sets -1, so the next load more only shows the completed
                // footer.
                if (size < 10) {
                    page_number = -1;
                }
            } else {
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
        // Unlike onLoadMore, this shows the completed footer at the end of data even when the list
        // is empty.
        if (page_number == -1 && mAdapterViewFooter != null) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }
}
