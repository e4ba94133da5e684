/*
 * Shows the user's notification messages as a paged, pull-to-refresh list and lets the user open
 * one or mark all as read. Loading goes through the presenter with the current page_number.
 * Results come back through onGetMessageResp or onError, which update the list and stop the
 * refresh or load-more animations. page_number doubles as the paging state: it is 1 on a fresh
 * load, goes up by one for each load-more, and becomes -1 once a page comes back null or empty.
 * Marking items read, singly or all at once, sets RESULT_OK so the calling screen can tell that
 * read state changed.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.UserMessage;
import com.brameno.mdyjh.model.push.PushMessage;
import com.brameno.mdyjh.presenter.SystemMessagePresenter;
import com.brameno.mdyjh.ui.adapter.SystemMessageAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResultObject;
import com.brameno.mdyjh.view.ISystemMessageView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：通知消息
 */
public class SystemMessageActivity extends BaseMvpSlideActivity<SystemMessagePresenter>
        implements ISystemMessageView, View.OnClickListener {

    private RecyclerView recycler_view;
    private XRefreshView refresh_view;
    private SystemMessageAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;

    /**
     * Page to request next; -1 means no further pages exist, and load-more checks for it before
     * sending any request.
     */
    private int page_number = 1;
    /**
     * Page number from before the last load-more increment, restored by onError so a failed page
     * is requested again; e.g. front becomes 2, page 3 is requested, it fails, and page_number
     * goes back to 2.
     */
    protected int page_number_front = 1;

    /**
     * Backing list handed to the adapter at construction; a first-page response replaces it with
     * the returned list.
     */
    private List<UserMessage> mData = new ArrayList<>();

    public static Intent newInstance(Context context) {
        return new Intent(context, SystemMessageActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_system_message);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // The footer's "completed" state is switched by setCompletedViewVisible in load-more,
        // onStartRefresh and stopListAction.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new SystemMessageAdapter(this, mData);
        // The adapter's own load-more is off because paging is driven by the XRefreshView
        // pull-to-load footer.
        mAdapter.setEnableLoadMore(false);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        // The empty layout is placed in the recycler view's parent and appears when the adapter
        // has no items.
        mAdapter.setEmptyView(R.layout.layout_message_empty, (ViewGroup) recycler_view.getParent());
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        onGetData();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_read).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // -1 means an earlier request already returned no data, so nothing is requested;
                // the completed footer is shown only when there are items for it to sit under.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (null ==  mData || mData.size() == 0) {
                        return;
                    }
                    mAdapterViewFooter.setCompletedViewVisible(android.view.View.VISIBLE);
                } else {
                    // Keep the current page before advancing, e.g. 2 is kept and 3 is requested,
                    // so onError can roll back.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Details are fetched by message id, and the push handler navigates on success.
            // Failures are ignored, though the item is still marked read locally below.
            UserUtils.onGetPushDetails(mData.get(i).id, new IResultObject() {
                @Override
                public void onSuccess(Object result) {
                    PushMessage pushMessage = (PushMessage) result;
                    UserUtils.gotoPushDeal(mContext, pushMessage);
                }

                @Override
                public void onFailed() {}
            });
            // Only unread items change, so repeat taps neither redraw the row nor set the result
            // again; the non-null payload requests a partial rebind of that row.
            if (mData.get(i).is_read == 0) {
                mData.get(i).is_read = 1;
                mAdapter.notifyItemChanged(i, 0);
                setResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    protected SystemMessagePresenter createPresenter() {
        return new SystemMessagePresenter(this);
    }

    /**
     * 获取列表数据
     */
    private void onGetData() {
        // With no presenter nothing is requested, and no response arrives, so the refresh
        // indicators are not stopped on this path.
        if (null != mvpPresenter) {
            mvpPresenter.onGetUserMessage(page_number);
        }
    }

    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        // Clear the "load complete" state and hide the completed footer, so load-more works again
        // after a refresh that follows the last page.
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(android.view.View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        // Posted through the view's message queue so the stop runs on the UI thread.
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_read) {
            onAllRead();
        }
        // Runs after either action, handing the clicked view to UserUtils.disableView.
        UserUtils.disableView(v);
    }

    @Override
    public void onGetMessageResp(List<UserMessage> dataList) {
        // A null list and an empty list both end paging with page_number -1; on the first page
        // they also empty the list, so the empty view shows.
        if (null == dataList) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            if (dataList.size() == 0) {
                if (page_number == 1) {
                    // mData is pointed at the list handed to the adapter, so position lookups in
                    // item clicks and onSetAllReadResp match the rows shown.
                    mData = dataList;
                    mAdapter.setNewData(dataList);
                }
                page_number = -1;
            } else {
                if (page_number == 1) {
                    mData = dataList;
                    mAdapter.setNewData(dataList);
                } else {
                    // Later pages are appended through the adapter rather than to mData directly.
                    mAdapter.addData(dataList);
                }
            }
        }
        stopListAction();
    }

    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        // Undo the load-more increment so the next attempt asks for the failed page again; after a
        // refresh both fields are 1, so nothing changes.
        page_number = page_number_front;
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // The completed footer appears only when paging has ended and something is listed; an
        // empty list relies on the empty view instead.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(android.view.View.VISIBLE);
        }
    }

    /**
     * 设置全部已读
     */
    private void onAllRead() {
        // With nothing listed, no request is sent.
        if (null == mData || mData.size() == 0) {
            return;
        }

        if (null != mvpPresenter) {
            mvpPresenter.onSetAllRead();
        }
    }

    @Override
    public void onSetAllReadResp() {
        // The result is set even when every item was already read.
        setResult(Activity.RESULT_OK);
        // The local copy is updated without a reload, and only rows that actually changed are
        // notified.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).is_read == 0) {
                mData.get(i).is_read = 1;
                mAdapter.notifyItemChanged(i, 0);
            }
        }
    }
}
