/*
 * Pages through the resources of one teaching channel, whose id and title come from intent extras,
 * in a list with pull-to-refresh and load-more through XRefreshView. page_number drives each
 * request: it is 1 on the first load and on refresh, and is incremented by load-more. It becomes
 * -1 once a page comes back null, empty or with fewer than 10 rows, after which load-more only
 * shows the footer's completed view. page_number_front keeps the page from before an increment so
 * onError can roll back. Row videos are released when their row leaves the window unless in full
 * screen, and also on pause and destroy.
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
import com.brameno.mdyjh.presenter.HomeTeachResPresenter;
import com.brameno.mdyjh.ui.adapter.HomeResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHomeTeachResView;

import java.util.ArrayList;
import java.util.List;

public class HomeTeachResActivity extends BaseMvpSlideActivity<HomeTeachResPresenter> implements IHomeTeachResView,
        View.OnClickListener {

    private RecyclerView recycler_view;
    private XRefreshView refresh_view;
    private XAdapterViewFooter mAdapterViewFooter;
    private HomeResAdapter mAdapter;
    private String mId;
    private List<HomeRes> mData = new ArrayList<>();
    /**
     * The next page to request, or -1 once the last page has been received.
     */
    private int page_number = 1;
    /**
     * The page number from before the latest load-more increment, restored by onError.
     */
    private int page_number_front = 1;

    public static Intent newIntent(Context mContext, String id, String title) {
        Intent intent = new Intent(mContext, HomeTeachResActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected HomeTeachResPresenter createPresenter() {
        return new HomeTeachResPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_home_teach_res);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapterViewFooter = new XAdapterViewFooter(this);
        // Ties load-more to this list with mAdapterViewFooter. The same footer is set on the
        // adapter below and later toggled to show the completed view.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new HomeResAdapter(this, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        // Shown by the adapter while it holds no rows.
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recycler_view.getParent());
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        mId = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        setViewText(R.id.tv_title, title);
        onGetData();
    }

    private void onGetData() {
        if (null != mvpPresenter) {
            mvpPresenter.onGetResList(mId, page_number);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        recycler_view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Release the playing video once its item scrolls off screen, unless it is in full screen
                Jzvd jzvd = view.findViewById(R.id.video_player);
                // The URL comparison means only detaching the row that owns the current player
                // stops playback. Other rows scrolling away leave it running.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) &&
                        Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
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
                // Past the last page no request is sent. Loading is marked complete, and the
                // completed footer appears only if there are rows to sit under.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);

                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                    return;
                }

                // The page is saved before the increment so a failure can undo it. Example: on
                // page 2, load-more sets page_number_front to 2 and page_number to 3, and onError
                // resets page_number to 2 so the next load-more asks for page 3 again.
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
        UserUtils.disableView(v);
    }

    @Override
    protected void onPause() {
        Jzvd.releaseAllVideos();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }


    protected void onStartRefresh() {
        // Resets both counters and hides the completed footer, so load-more works again after a
        // refresh that follows the last page.
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        // Runs on the view's message queue, after the current callback has returned.
        refresh_view.post(() -> {
            refresh_view.stopRefresh();
        });
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> {
            refresh_view.stopLoadMore();
        });
    }

    @Override
    public void onError() {
        // Both indicators are stopped because the failed request may have come from either a
        // refresh or a load-more.
        onStopRefresh();
        onStopLoadMore();
        page_number = page_number_front;
    }

    @Override
    public void onGetResListResp(List<HomeRes> data_list) {
        if (data_list == null) {
            // On page 1 a null response clears the list. On later pages the loaded rows stay.
            // Either way no further pages are requested.
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            int size = data_list.size();
            if (size == 0) {
                if (page_number == 1) {
                    mData = data_list;
                    mAdapter.setNewData(data_list);
                }
                page_number = -1;
            } else {
                // Page 1 replaces the list, and later pages are appended to the adapter.
                if (page_number == 1) {
                    mData = data_list;
                    mAdapter.setNewData(data_list);
                } else {
                    mAdapter.addData(data_list);
                }
                // Fewer than 10 rows marks the last page. Example: 7 rows on page 3 set
                // page_number to -1, so the next load-more only shows the completed view.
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
        // The completed view is shown only when the end has been reached and the list is not
        // empty.
        if (page_number == -1 && mData != null && mData.size() != 0) {
            if (mAdapterViewFooter != null) {
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
            }
        }
    }
}
