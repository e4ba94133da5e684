/*
 * Shows the growth evaluations for the child id given in the intent and opens the details screen
 * for a tapped item. processLogic reads the id and asks the presenter for the list.
 * Pull-to-refresh sends the same request again, while auto load-more is switched off and its
 * callback is empty. The presenter answers through onGetGrowEvaluateListResp or onError, and both
 * end the refresh. Both also show the footer's completed view, which onGetData hides while a
 * request is pending.
 */
package com.brameno.mdyjh.ui.activity.grow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.grow.GrowEvaluateDetails;
import com.brameno.mdyjh.model.grow.GrowEvaluateList;
import com.brameno.mdyjh.model.grow.GrowImage;
import com.brameno.mdyjh.presenter.grow.GrowEvaluatePresenter;
import com.brameno.mdyjh.ui.adapter.grow.GrowEvaluateListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.grow.IGrowEvaluateView;

import java.util.ArrayList;
import java.util.List;

public class GrowEvaluateListActivity extends BaseMvpSlideActivity<GrowEvaluatePresenter> implements View.OnClickListener, IGrowEvaluateView {
    private RecyclerView recycler_view;
    private XRefreshView refresh_view;
    private GrowEvaluateListAdapter mAdapter;
    /**
     * Read on item clicks; replaced by each response list so indexes match the list given to the
     * adapter.
     */
    private List<GrowEvaluateList> mData = new ArrayList<>();
    private XAdapterViewFooter mAdapterViewFooter;
    private String mChildId;

    public static Intent newIntent(Context context, String child_id) {
        Intent intent = new Intent(context, GrowEvaluateListActivity.class);
        intent.putExtra("child_id", child_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_grow_evaluate_list);
    }

    @Override
    protected GrowEvaluatePresenter createPresenter() {
        return new GrowEvaluatePresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        // The whole list comes from one request, so there is no paging.
        refresh_view.setAutoLoadMore(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with the empty list; items arrive later through setNewData.
        mAdapter = new GrowEvaluateListAdapter(this, mData);

        mAdapterViewFooter = new XAdapterViewFooter(this);
        mAdapter.setFooterView(mAdapterViewFooter);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onGetData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });

        // Reads the tapped row from mData, which holds the same list last passed to setNewData, so
        // index i refers to the latest response.
        mAdapter.setOnItemClickListener((adapter, view, i) -> startActivity(GrowEvaluateDetailsActivity.newIntent(
           this, mData.get(i).eval_id, mData.get(i).eval_month))
        );
    }

    @Override
    protected void processLogic() {
        mChildId = getIntent().getStringExtra("child_id");
        onGetData();
    }

    private void onGetData() {
        if(mvpPresenter != null) {
            mvpPresenter.onGetGrowEvaluateList(mChildId);
        }
        // The completed footer stays hidden while a request is pending; stopRefresh shows it
        // again.
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
    }

    private void stopRefresh() {
        // Posted to the refresh view, so the stop runs later on the UI thread's queue.
        refresh_view.post(() -> refresh_view.stopRefresh());
        if(mAdapterViewFooter != null) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onError() {
        stopRefresh();
    }

    @Override
    public void onGetGrowEvaluateListResp(List<GrowEvaluateList> dataList) {
        // A null list leaves the current items on screen and only ends the refresh.
        if(dataList == null) {
            stopRefresh();
            return;
        }
        mData = dataList;
        mAdapter.setNewData(dataList);
        stopRefresh();
    }

    /**
     * Required by the view interface; this screen takes no action on details or upload responses.
     */
    @Override
    public void onGetGrowEvaluateDetailsResp(GrowEvaluateDetails data) {

    }

    @Override
    public void onUploadResTaskResp(List<GrowImage> dataList) {

    }
}
