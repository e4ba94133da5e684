/*
 * Pages through the history of one card, whose id arrives in the "card_id" extra, with
 * pull-to-refresh and load-more. page_number is the next page to request, and -1 marks that no
 * more pages exist. page_number_front keeps the value from before the last increment so an error
 * can roll it back. Refresh resets both values to 1, and load-more increments unless the value is
 * -1. The response handler replaces the list on page 1, appends on later pages, and sets -1 on a
 * null or empty result. It then stops both spinners and shows the completed footer when the list
 * has items.
 */
package com.brameno.mdyjh.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.vip.VipCardHistory;
import com.brameno.mdyjh.presenter.vip.VipCardHistoryPresenter;
import com.brameno.mdyjh.ui.adapter.vip.VipCardHistoryAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.vip.IVipCardHistoryView;

import java.util.ArrayList;
import java.util.List;

public class VipCardHistoryActivity extends BaseMvpSlideActivity<VipCardHistoryPresenter> implements IVipCardHistoryView, View.OnClickListener{
    private RecyclerView recycler_view;
    private VipCardHistoryAdapter mAdapter;
    private List<VipCardHistory> mData = new ArrayList<>();
    protected XRefreshView refresh_view;
    private XAdapterViewFooter mAdapterViewFooter;
    private String card_id;
    /**
     * Page numbers start at 1; -1 marks that the last page has been reached.
     */
    protected int page_number = 1;
    /**
     * Restored by onError, so a failed load-more does not skip a page.
     */
    protected int page_number_front = 1;

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, VipCardHistoryActivity.class);
        intent.putExtra("card_id", id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_vip_card_history);
    }

    @Override
    protected VipCardHistoryPresenter createPresenter() {
        return new VipCardHistoryPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = this.get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new VipCardHistoryAdapter(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        // The empty-view layout is used while the adapter holds no items.
        mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recycler_view.getParent());
        recycler_view.setAdapter(mAdapter);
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
                // At -1 no request is sent; the load is marked complete, and the completed footer
                // appears only if there are rows.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData == null || mData.size() == 0) {
                        return;
                    }
                    mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                } else {
                    // For example, after page 2 the front value becomes 2 and page 3 is requested;
                    // if that fails, onError restores page 2.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // The card id must be read before the first fetch, because every request uses it.
        card_id = getIntent().getStringExtra("card_id");
        onGetData();
    }

    private void onGetData(){
        if (mvpPresenter != null){
            mvpPresenter.onGetVipCardHistoryList(card_id, page_number);
        }
    }

    private void onStartRefresh(){
        page_number = 1;
        page_number_front = 1;
        // Clears the load-complete state so load-more works again after the end was reached
        // earlier.
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    private void onStopRefresh(){
        // Posting runs the stop call on the view's message queue rather than inside the presenter
        // callback.
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    private void onStopLoadMore(){
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
        UserUtils.disableView(v);
    }

    private void stopListAction(){
        onStopRefresh();
        onStopLoadMore();

        // The completed footer shows only when the end is reached and at least one row is
        // displayed.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onGetVipCardHistoryListResp(List<VipCardHistory> dataList) {
        if (dataList == null){
            // A null result clears the rows only on page 1; on later pages the rows already shown
            // stay, and either way the end is marked.
            if (page_number == 1){
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else if (dataList.size() != 0) {
            if (page_number == 1) {
                // mData now refers to the response list, and the load-more handler and
                // stopListAction read its size.
                mData = dataList;
                mAdapter.setNewData(dataList);
            } else {
                mAdapter.addData(dataList);
            }
        } else {
            // An empty result marks the end and leaves the displayed rows as they are.
            page_number = -1;
        }
        stopListAction();
    }

    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        // After a failed refresh the front value is 1, so the page stays 1.
        page_number = page_number_front;
    }
}
