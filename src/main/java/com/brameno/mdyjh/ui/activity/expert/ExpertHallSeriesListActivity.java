/*
 * Shows a paged list of expert lecture series with pull-to-refresh and load-more, opening the
 * series screen for a tapped item. page_number is the page being requested, and the value -1 marks
 * that the last page was reached. page_number_front keeps the page that was current before a
 * load-more, so a failed load can step back. Each presenter response either replaces the list
 * (page 1) or appends to it, then stops the refresh or load indicators.
 */
package com.brameno.mdyjh.ui.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.expert.ExpertHallSeries;
import com.brameno.mdyjh.presenter.expert.ExpertHallSeriesListPresenter;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallSeriesAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertHallSeriesListView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpertHallSeriesListActivity extends BaseMvpSlideActivity<ExpertHallSeriesListPresenter>
        implements IExpertHallSeriesListView, View.OnClickListener {

    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private List<ExpertHallSeries> mData = new ArrayList<>();
    private ExpertHallSeriesAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * 1-based page to request next, or -1 once a response was null or empty.
     */
    private int page_number = 1;
    /**
     * Page number from before the last increment, restored by onError so the failed page is asked
     * for again next time.
     */
    private int page_number_front = 1;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ExpertHallSeriesListActivity.class);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_expert_hall_series_list);
        TAG = "专家讲堂";
    }

    @Override
    protected ExpertHallSeriesListPresenter createPresenter() {
        return new ExpertHallSeriesListPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPinnedTime(500);
        refresh_view.setMoveForHorizontal(true);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new ExpertHallSeriesAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // Items in the first ten positions are shown without the scale-in animation.
        mAdapter.setNotDoAnimationCount(10);
        // The adapter's own load-more is off because XRefreshView drives paging through
        // onLoadMore.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recycler_view.getParent());
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        onGetData();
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
                // At the end marker no request is sent; loading is marked complete, and the
                // "completed" footer appears only if the list has items.
                if (page_number == -1){
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0){
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                }else{
                    // For example, on page 2 this sets front to 2 and requests page 3; if that
                    // fails, onError puts page_number back to 2.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, i) -> startActivity(
                    ExpertHallSeriesActivity.newIntent(ExpertHallSeriesListActivity.this, mData.get(i).id)));
    }

    private void onGetData(){
        if( mvpPresenter != null ){
            mvpPresenter.onGetSeriesList(page_number);
        }
    }

    /**
     * Resets both counters to page 1 and re-enables load-more, undoing any earlier -1 end marker,
     * before requesting the first page.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void startRefresh() {
        // Refresh start and stop are posted to the view so they run on the main thread through the
        // view's queue rather than at once inside the caller.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    protected void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void stopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    private void stopListAction() {
        stopRefresh();
        stopLoadMore();
        // Shows the "completed" footer only when the end marker is set and there is at least one
        // item, so an empty list keeps its empty view alone.
        if(page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if( v.getId() == R.id.iv_back ){
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetSeriesListResp(List<ExpertHallSeries> list) {
        // A null list on page 1 empties the screen. On any page, a null list ends paging.
        if( list == null ){
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        }else if( list.size() != 0 ){
            if( page_number == 1 ){
                // The first page replaces mData with the returned list itself, and the item-click
                // handler reads that list.
                mData = list;
                mAdapter.setNewData(mData);
            }else{
                mAdapter.addData(list);
            }
        }else{
            if( page_number == 1 ){
                mData = list;
                mAdapter.setNewData(mData);
            }
            // An empty page also ends paging, so the next load-more stops without a request.
            page_number = -1;
        }
        stopListAction();
    }

    @Override
    public void onError() {
        stopRefresh();
        stopLoadMore();
        // Rolls back the increment made in onLoadMore. On a refresh failure both values are 1, so
        // nothing changes.
        page_number = page_number_front;
    }
}
