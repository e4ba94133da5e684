/*
 * Shows a paged list of one kindergarten's training history, with pull-to-refresh and load-more.
 * page_number is the page to request next, and -1 marks that the end has been reached.
 * page_number_front keeps the last page asked for before the current one, so onError can step
 * back. onGetData sends each request to the presenter. Replies arrive in onGetTrainHistoryResp,
 * where page 1 replaces the list and later pages append to it, or in onError; both paths stop the
 * refresh and load-more spinners. Tapping a row opens TrainDetailActivity with that row's
 * training_id.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.train.TrainHistory;
import com.brameno.mdyjh.presenter.train.TrainHistoryPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainHistoryAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainHistoryView;

import java.util.ArrayList;
import java.util.List;

public class TrainHistoryActivity extends BaseMvpSlideActivity<TrainHistoryPresenter>
        implements ITrainHistoryView, View.OnClickListener {

    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    /**
     * The list the adapter shows; a page-1 reply replaces this reference with the reply's own
     * list.
     */
    private List<TrainHistory> mData = new ArrayList<>();
    private TrainHistoryAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * 1-based page to request next; -1 means the end of the data was reached, so load-more stops
     * fetching.
     */
    private int page_number = 1;
    /**
     * Page number from before the last increment, restored by onError so a failed page is asked
     * for again.
     */
    private int page_number_front = 1;
    private String kindergarten_id;

    public static Intent newInstance(Context context, String kindergarten_id) {
        Intent intent = new Intent(context, TrainHistoryActivity.class);
        intent.putExtra("kindergarten_id", kindergarten_id);
        return intent;
    }

    @Override
    protected TrainHistoryPresenter createPresenter() {
        return new TrainHistoryPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_history);
    }

    @Override
    protected void bindViews() {
        refresh_view = (XRefreshView)get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = (RecyclerView)get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // This re-enables load-more with the footer bound to the recycler view, after the plain
        // disable above.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter,true);
        mAdapter = new TrainHistoryAdapter(this, mData);
        // The adapter's own load-more is off, so paging is driven only by XRefreshView's
        // onLoadMore.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setFooterView(mAdapterViewFooter);
        recycler_view.setAdapter(mAdapter);
        // The empty layout goes into the recycler view's parent and appears whenever the adapter
        // has no rows.
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup)recycler_view.getParent());
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            kindergarten_id = intent.getStringExtra("kindergarten_id");
            // The first page is fetched only when the screen was started with an intent.
            onGetData();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // At the end of the data no request is made; the "completed" footer appears only
                // if rows are already shown.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // For example, with page 2 loaded, front becomes 2 and page becomes 3; if page
                    // 3 fails, onError sets page back to 2, so the next load-more asks for 3
                    // again.
                    page_number_front = page_number;
                    page_number += 1;
                    onGetData();
                }
            }
        });
        // position indexes mData directly, which holds the same rows the adapter shows.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
            startActivity(TrainDetailActivity.newIntent(mContext, -1, mData.get(position).training_id))
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            default:
                break;
        }
        UserUtils.disableView(v);
    }
    private void onGetData() {
        if (mvpPresenter != null) {
            if (mvpPresenter != null) {
                mvpPresenter.onGetTrainHistory(kindergarten_id, page_number);
            }
        }
    }

    /**
     * Both counters go back to 1 and load-more is reopened so that a list which had hit the end
     * can page again; the error text and the completed footer are hidden before page 1 is fetched.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        get(R.id.tv_none).setVisibility(View.GONE);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        // Posted to the view's queue, so the stop runs after work already queued on that view.
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }
    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // Shows the "no more" footer once the end flag is set, if the list has items.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onGetTrainHistoryResp(List<TrainHistory> trainHistories) {
        // A null reply clears the list only when it answers page 1; in every case it marks the
        // end.
        if (trainHistories == null) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else {
            //没有数据了
            if (trainHistories.size() == 0) {
                // An empty page also marks the end; on page 1 it replaces the list so the empty
                // view appears.
                if (page_number == 1) {
                    mData = trainHistories;
                    mAdapter.setNewData(mData);
                }
                page_number = -1;
            } else {
                // Page 1 swaps in the reply as the whole list, and later pages append through the
                // adapter.
                if (page_number == 1) {
                    mData = trainHistories;
                    mAdapter.setNewData(mData);
                } else {
                    mAdapter.addData(trainHistories);
                }
            }
        }
        // Runs after every reply, so the spinners stop and the end footer is updated in each
        // branch.
        stopListAction();
    }

    @Override
    public void onError() {
        get(R.id.tv_none).setVisibility(View.VISIBLE);
        onStopRefresh();
        onStopLoadMore();
        // Undoes the increment from onLoadMore; after a refresh front is 1, so page stays 1.
        page_number = page_number_front;
    }

}
