/*
 * Shows the children of one class in a pull-to-refresh list and opens a child's evaluation list on
 * tap. The class id comes from the "class_id" extra. processLogic sends the first request, and
 * each pull refresh repeats it through the presenter with an empty keyword. The answer comes back
 * through onGetChildListResp, which swaps in the new rows and ends the refresh. The footer's
 * completed view is hidden when a request starts and shown again when a response lands.
 */
package com.brameno.mdyjh.ui.activity.grow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.grow.GrowClassChild;
import com.brameno.mdyjh.presenter.grow.GrowClassChildListPresenter;
import com.brameno.mdyjh.ui.adapter.grow.GrowClassChildrenAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.grow.IGrowClassChildListView;

import java.util.ArrayList;
import java.util.List;

public class GrowClassChildListActivity extends BaseMvpSlideActivity<GrowClassChildListPresenter>
        implements IGrowClassChildListView, View.OnClickListener {

    private int mClassId;
    private RecyclerView recycler_view;
    private GrowClassChildrenAdapter mAdapter;
    /**
     * Rows shown by the adapter. The response list replaces them in onGetChildListResp, and the
     * item click handler reads them to find the tapped child's id.
     */
    private List<GrowClassChild> mData = new ArrayList<>();
    private XRefreshView refresh_view;
    private XAdapterViewFooter mAdapterViewFooter;

    public static Intent newIntent(Context context, int class_id) {
        Intent intent = new Intent(context, GrowClassChildListActivity.class);
        intent.putExtra("class_id", class_id);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_class_child_list);
    }

    @Override
    protected GrowClassChildListPresenter createPresenter() {
        return new GrowClassChildListPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = (XRefreshView) get(R.id.refresh_view);
        // Load more is not used: auto load is off and onLoadMore below does nothing, so only a
        // pull refresh sends a new request.
        refresh_view.setAutoLoadMore(false);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GrowClassChildrenAdapter(this, mData);
        mAdapterViewFooter = new XAdapterViewFooter(this);
        mAdapter.setFooterView(mAdapterViewFooter);
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * Uses refresh_view and mAdapter, which bindViews creates; if this ran before bindViews, both
     * would still be null.
     */
    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_search).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isSilence) {
                onGetData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
        // The position indexes mData, which holds whatever list the last non-null response
        // supplied.
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(
                GrowEvaluateListActivity.newIntent(mContext, mData.get(position).id)
        ));
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetChildList(mClassId, "");
        }
        // Hidden even when no presenter exists; only stopRefresh makes it visible again.
        this.mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
    }

    @Override
    protected void processLogic() {
        // Defaults to 0 when the extra is missing, and that 0 is then sent as the class id.
        mClassId = getIntent().getIntExtra("class_id", 0);
        onGetData();
    }

    private void stopRefresh() {
        // Posted to the view's queue, so the indicator stops after the current callback returns
        // rather than inside it.
        refresh_view.post(() -> refresh_view.stopRefresh());
        if (mAdapterViewFooter != null) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                startActivity(GrowClassChildSearchActivity.newIntent(this, mClassId));
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetChildListResp(List<GrowClassChild> dataList) {
        // A null response keeps the rows and only stops the refresh.
        if (dataList == null) {
            stopRefresh();
            return;
        }
        mData = dataList;
        mAdapter.setNewData(mData);
        stopRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
