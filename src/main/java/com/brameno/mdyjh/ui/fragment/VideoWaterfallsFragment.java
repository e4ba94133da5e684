/*
 * Shows a two-column staggered grid of VideoWaterfalls loaded page by page through
 * VideoWaterfallsPresenter, with a SwipeRefreshLayout to reload from page 1 and a scroll listener
 * that fetches the next page when scrolling stops near the end. lazyLoad requests the current
 * page, and results come back through onGetVideoListReps or onError. mLoading keeps the scroll
 * listener from firing a second request while one is outstanding, page_number -1 marks the last
 * page, and page_number_front lets onError step back one page. Tapping a tile opens TikTokActivity
 * with that item's id.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.VideoWaterfalls;
import com.brameno.mdyjh.presenter.VideoWaterfallsPresenter;
import com.brameno.mdyjh.ui.activity.TikTokActivity;
import com.brameno.mdyjh.ui.adapter.VideoWaterfallsAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.view.IVideoWaterfallsView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoWaterfallsFragment extends BaseMvpFragment<VideoWaterfallsPresenter> implements IVideoWaterfallsView {
    private SwipeRefreshLayout refresh_view;
    private RecyclerView recyclerView;
    private List<VideoWaterfalls> mDataList = new ArrayList<>();
    private VideoWaterfallsAdapter mAdapter;
    /**
     * Page being requested; -1 once a response shows no more pages, reset to 1 by onStartRefresh.
     */
    private int page_number = 1;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * page_number before the last scroll-triggered increment, put back by onError.
     */
    private int page_number_front = 1;
    /**
     * Set in onGetData and cleared in both response callbacks; only the scroll listener checks it,
     * so a swipe refresh can still overlap a pending request.
     */
    private boolean mLoading = false;

    public static VideoWaterfallsFragment newInstance(String id) {
        VideoWaterfallsFragment fragment = new VideoWaterfallsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_waterfalls, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.swipeRefreshLayout);
        recyclerView = get(R.id.recycler_view);
        // With two spans, findLastVisibleItemPositions fills a two-element array, one last
        // position per column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mAdapter = new VideoWaterfallsAdapter(mContext, mDataList);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Returns the largest of the per-column last visible positions, e.g. {14, 15} gives 15; an
     * empty array would give Integer.MIN_VALUE.
     */
    private int findMax(int[] lastPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        refresh_view.setOnRefreshListener(() -> onStartRefresh());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] lastPositions = new int[layoutManager.getSpanCount()];
                    layoutManager.findLastVisibleItemPositions(lastPositions);
                    int lastVisibleItemPosition = findMax(lastPositions);
                    int totalItemCount = layoutManager.getItemCount();
                    // Fires when the last visible position is within two of the layout manager's
                    // item count, which includes the footer; e.g. with 31 items, position 29 or 30
                    // triggers a load.
                    if (lastVisibleItemPosition >= totalItemCount - 2) {
                        // At the end of data, scrolling to the bottom only shows the completed
                        // footer, and only when there are items.
                        if (page_number == -1) {
                            if (mDataList != null && mDataList.size() != 0) {
                                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                            }
                        } else if (!mLoading) {
                            mAdapterViewFooter.setStartRefresh(0);
                            // The page is saved before the increment, so onError can restore it
                            // and the next scroll retries the same page.
                            page_number_front = page_number;
                            page_number++;
                            onGetData();
                        }
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // The position indexes mDataList, which points at the list given to the adapter by the
            // last page-1 response.
            startActivity(TikTokActivity.newIntent(mContext, mDataList.get(i).id));
        });
    }

    @Override
    protected VideoWaterfallsPresenter createPresenter() {
        return new VideoWaterfallsPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // Requests page_number as it stands, which is 1 on first load, without the resets that
        // onStartRefresh does.
        onGetData();
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            // mLoading is set only when a request is actually sent; with no presenter, nothing is
            // sent and the flag stays as it was.
            mLoading = true;
            mvpPresenter.onGetVideoList(page_number);
        }
    }

    private void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_view.setRefreshing(false);
        // Hides the completed footer so that after a reload, paging can continue past the previous
        // end.
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    private void onStopRefresh() {
        refresh_view.setRefreshing(false);
        // The completed footer is shown only at the end of data with a non-empty list, so an empty
        // grid shows no footer.
        if (page_number == -1 && mAdapterViewFooter != null && mDataList != null && mDataList.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onGetVideoListReps(List<VideoWaterfalls> dataList) {
        mLoading = false;
        if (dataList == null) {
            if (page_number == 1) {
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else {
            int size = dataList.size();
            if (size != 0) {
                if (page_number == 1) {
                    mDataList = dataList;
                    mAdapter.setNewData(dataList);
                } else {
                    mAdapter.addData(dataList);
                }
                // A page with fewer than 29 items ends paging, e.g. 20 items sets -1; an empty or
                // null page ends it too.
                if (size < 29) {
                    page_number = -1;
                }
            } else {
                if (page_number == 1) {
                    mDataList = dataList;
                    mAdapter.setNewData(dataList);
                }
                page_number = -1;
            }
        }
        onStopRefresh();
    }

    @Override
    public void onError() {
        refresh_view.setRefreshing(false);
        mLoading = false;
        // Restoring page_number_front lets the next scroll to the bottom request the same page
        // again, while the footer shows its error view.
        page_number = page_number_front;
        if (mAdapterViewFooter != null) {
            mAdapterViewFooter.setErrorViewVisible(View.VISIBLE);
        }
    }
}
