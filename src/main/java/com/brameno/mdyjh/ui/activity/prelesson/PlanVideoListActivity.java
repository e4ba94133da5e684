/*
 * Shows a searchable, paged two-column grid of plan videos; tapping one opens
 * PlanVideoPlayerActivity for that item. Paging is driven by page_number, where 1 means the first
 * page and -1 means no further pages exist. page_number_front remembers the page before the last
 * increment so onError can roll back. Pulling down or searching calls onStartRefresh to reset
 * paging, and load-more advances the page before asking the presenter. The presenter answers
 * through onGetPlanVideoListResp or onError, and both stop the refresh and load indicators.
 */
package com.brameno.mdyjh.ui.activity.prelesson;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.prelesson.PlanVideo;
import com.brameno.mdyjh.presenter.prelesson.PlanVideoListPresenter;
import com.brameno.mdyjh.ui.adapter.prelesson.PlanVideoAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPlanVideoListView;

import java.util.ArrayList;
import java.util.List;

public class PlanVideoListActivity extends BaseMvpActivity<PlanVideoListPresenter> implements IPlanVideoListView, View.OnClickListener {

    private XRefreshView xv_fresh;
    private RecyclerView recyclerView;
    private EditText ev_search;

    private PlanVideoAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    private List<PlanVideo> mDataList;

    /**
     * -1 is a sentinel meaning the last page has been reached, and load-more stops requesting.
     */
    private int page_number = 1;
    /**
     * The page number in force before the latest load-more increment; onError restores page_number
     * to it.
     */
    protected int page_number_front = 1;
    /**
     * Null until the first search; load-more and refresh pass it to the presenter, while the first
     * load passes an empty string.
     */
    private String mKeyWord;

    public static Intent newIntent(Context context) {
        return new Intent(context, PlanVideoListActivity.class);
    }
    
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_plan_video_list);
    }

    @Override
    protected PlanVideoListPresenter createPresenter() {
        return new PlanVideoListPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_search = (EditText) get(R.id.ev_search);
        xv_fresh = (XRefreshView) get(R.id.xv_fresh);
        recyclerView = (RecyclerView) get(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Paging is driven by XRefreshView through this footer; the adapter's built-in load-more
        // is turned off below, so only one mechanism fetches pages.
        xv_fresh.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);
        mAdapter = new PlanVideoAdapter(this, new ArrayList<>());
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(mAdapterViewFooter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        xv_fresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Once the end is reached, load-more only completes, and it shows the "completed"
                // footer when the list is non-empty.
                if(page_number == -1) {
                    xv_fresh.setLoadComplete(true);
                    if(mDataList != null && mDataList.size() != 0)
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                } else {
                    // For example, on page 2 this sets front to 2 and page to 3; if that request
                    // fails, onError puts page back to 2.
                    page_number_front = page_number;
                    page_number++;
                    onGetData(mKeyWord);
                }
            }
        });
        ev_search.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                EditUtils.hintKbTwo(this);
                mKeyWord = ev_search.getText().toString().trim();
                onStartRefresh();
            }
            // Returning false lets the editor carry on with its default action handling.
            return false;
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(PlanVideoPlayerActivity.newIntent(mContext, mDataList.get(position)));
        });
    }

    @Override
    protected void processLogic() {
        onGetData("");
    }

    private void onGetData(String key) {
        if(mvpPresenter != null)
            mvpPresenter.onGetPlanVideoList(key, page_number);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetPlanVideoListResp(List<PlanVideo> dataList) {
        // A null response on the first page empties the grid; on any page it marks the end of
        // data.
        if(dataList == null) {
            if(page_number == 1) {
                if(mDataList == null)
                    mDataList = new ArrayList<>();
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else {
            if (page_number == 1) {
                // The first page replaces the held list with the response list itself.
                mDataList = dataList;
                mAdapter.setNewData(mDataList);
            } else {
                // On later pages, an empty response also marks the end.
                if (dataList.size() != 0) {
                    mAdapter.addData(dataList);
                } else {
                    page_number = -1;
                }
            }
            // A page with fewer than 10 items is treated as the last. For example, 7 items sets
            // page_number to -1, so the next load-more shows the footer instead of requesting
            // again.
            if (dataList.size() < 10) {
                page_number = -1;
            }
        }
        stopListAction();
    }

    /**
     * Resets both counters and the footer before fetching page 1 with the current keyword.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        xv_fresh.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData(mKeyWord);
    }

    protected void startRefresh() {
        // These helpers post to the view's message queue, so the XRefreshView call runs on the UI
        // thread after the current work.
        xv_fresh.post(() -> xv_fresh.startRefresh());
    }

    protected void onStopRefresh() {
        xv_fresh.post(() -> xv_fresh.stopRefresh());
    }

    protected void onStopLoadMore() {
        xv_fresh.post(() -> xv_fresh.stopLoadMore());
    }

    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        // The page number rolls back so the next load-more retries the page that failed.
        page_number = page_number_front;
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // The completed footer appears only once the end is reached and there is data to show
        // under it.
        if(page_number == -1 && mAdapterViewFooter != null && mDataList != null && mDataList.size() != 0)
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
    }

}
