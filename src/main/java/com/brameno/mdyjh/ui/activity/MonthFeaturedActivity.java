/*
 * Shows a refreshable list of featured items and offers sharing through a bottom dialog. On start
 * it requests both the list and the share data. Each arrives through its own callback and is
 * stored separately, so the list can appear before sharing is available. Pull-down refresh
 * refetches only the list, and each list response replaces the previous one.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.MonthFeatured;
import com.brameno.mdyjh.model.MonthFeaturedShare;
import com.brameno.mdyjh.presenter.MonthFeaturedPresenter;
import com.brameno.mdyjh.ui.adapter.MonthFeaturedAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.BuryReportUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IMonthFeaturedView;

import java.util.ArrayList;
import java.util.List;

public class MonthFeaturedActivity extends BaseMvpSlideActivity<MonthFeaturedPresenter> implements IMonthFeaturedView, View.OnClickListener {


    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private MonthFeaturedAdapter mAdapter;
    private MonthFeaturedShare mShareData;
    private List<MonthFeatured> mDataList = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, MonthFeaturedActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_month_featured);
    }

    @Override
    protected MonthFeaturedPresenter createPresenter() {
        return new MonthFeaturedPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        // Automatic loading of more items is off; the load-more listener below is empty.
        refresh_view.setAutoLoadMore(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MonthFeaturedAdapter(this, mDataList);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_share).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });
    }

    @Override
    protected void processLogic() {
        onGetData();
        if (mvpPresenter != null) {
            mvpPresenter.onGetShareData();
        }
        // Each time processLogic runs, a user point is reported with code 45.
        BuryReportUtils.onSaveUserPoint(null, 45, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                onShare();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onShare() {
        // Taps before the share data arrives, or after a null reply, do nothing.
        if (mShareData == null) return;
        ShareBottomDialog.newInstance(
                this,
                mShareData.share_click_url,
                mShareData.share_title,
                mShareData.share_cover_img_url,
                mShareData.share_desc,
                "",
                true, true, true, true, true, false).show();
    }

    private void onStartRefresh() {
        // Refresh refetches only the list; the share data from the first load is kept.
        onGetData();
    }

    private void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetDataList();
        }
    }

    @Override
    public void onGetDataListResp(List<MonthFeatured> dataList) {
        // A null list keeps the current items. The refresh indicator is still stopped so the
        // spinner does not hang.
        if (dataList == null) {
            stopRefresh();
            return;
        }

        // The field and the adapter both take the new list, replacing rather than appending.
        mDataList = dataList;
        mAdapter.setNewData(dataList);
        stopRefresh();
    }

    @Override
    public void onGetMonthFeaturedShareResp(MonthFeaturedShare data) {
        // Stored as given, null included; onShare checks it before use.
        mShareData = data;
    }
}
