/*
 * Shows a paged list of the user's trainings with pull-to-refresh and load-more. page_number holds
 * the page to request next, or -1 once a short, empty or null page shows there is nothing more,
 * and the response handler uses it to choose between replacing and appending. Tapping a row opens
 * MyTrainDetailNewActivity with bury type 39, and tapping the homework area opens the homework
 * list for that training.
 */
package com.brameno.mdyjh.ui.activity.mytrain;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.service.ServiceMyTrainData;
import com.brameno.mdyjh.presenter.mytrain.MyTrainListPresenter;
import com.brameno.mdyjh.ui.activity.topic.HomeworkListActivity;
import com.brameno.mdyjh.ui.adapter.service.ServiceTrainNewAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.mytrain.IMyTrainListView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyTrainListActivity extends BaseMvpSlideActivity<MyTrainListPresenter> implements IMyTrainListView, View.OnClickListener {

    private XRefreshView refresh_view;
    private XAdapterViewFooter mAdapterViewFooter;
    private ServiceTrainNewAdapter mAdapter;
    private RecyclerView recycler_view;

    private List<ServiceMyTrainData> mDataList = new ArrayList<>();
    /**
     * Page to fetch next, starting at 1; -1 marks the end of the list.
     */
    private int page_number = 1;
    private int page_number_front = 1;

    public static Intent newIntent(Context context){
        return new Intent(context, MyTrainListActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_my_train_list);
    }

    @Override
    protected MyTrainListPresenter createPresenter() {
        return new MyTrainListPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = (XRefreshView) get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new ServiceTrainNewAdapter(this, mDataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);

        recycler_view.setAdapter(mAdapter);
        mAdapter.setFooterView(mAdapterViewFooter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean b) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean b) {
                // Once the end is reached, a load-more sends no request; it only closes the loader
                // and shows the completed footer if rows exist.
                if(page_number==-1){
                    refresh_view.setLoadComplete(true);
                    if (mDataList != null && mDataList.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                }else{
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Reads the training id by adapter position from mDataList, the list handed to the
            // adapter by setNewData.
            startActivity(MyTrainDetailNewActivity.newIntent(mContext, mDataList.get(i).training_id, 0, 39));
        });
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if(view.getId() == R.id.cl_homework)
                startActivity(HomeworkListActivity.newIntent(mContext, mDataList.get(i).training_id));
        });
    }

    private void onGetData() {
        if (null != mvpPresenter)
            mvpPresenter.onGetTrainList(page_number);
    }

    @Override
    protected void processLogic() {
        onGetData();
    }

    private void onStartRefresh(){
        // Resets paging and clears the end state, so load-more works again after a refresh.
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    private void stopRefresh(){
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    private void onStopLoadMore(){
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetTrainListResp(List<ServiceMyTrainData> dataList) {
        if (null == dataList) {
            // A null response on page 1 clears the list; on any page it ends paging.
            if(page_number == 1){
                mDataList.clear();
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else {
            final int length = dataList.size();
            if(length != 0){
                // Page 1 replaces the list with the response and later pages append. Fewer than 10
                // rows marks the last page: 7 rows on page 2 are appended and page_number becomes
                // -1.
                if (page_number == 1){
                    mDataList = dataList;
                    mAdapter.setNewData(mDataList);
                }else{
                    mAdapter.addData(dataList);
                }
                if (length < 10){
                    page_number = -1;
                }
            }else{
                // An empty page 1 shows an empty list; an empty later page keeps the rows already
                // shown.
                if(page_number == 1){
                    mDataList = dataList;
                    mAdapter.setNewData(mDataList);
                }
                page_number = -1;
            }
        }
        // Runs for every response, so the refresh and load-more indicators both stop whatever the
        // result.
        stopListAction();
    }

    private void stopListAction(){
        stopRefresh();
        onStopLoadMore();
        // The completed footer only shows at the end of paging and only when there is at least one
        // row.
        if (page_number == -1 && mAdapterViewFooter != null && mDataList != null && mDataList.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }
}
