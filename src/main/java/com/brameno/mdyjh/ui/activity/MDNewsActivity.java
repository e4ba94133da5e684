/*
 * Shows a refreshable list of news items loaded by the presenter. The list is requested once when
 * the screen starts and again on every pull-down. The presenter answers through onGetNewsListResp
 * or onError, and both paths end the refresh animation. Loading further pages is switched off, so
 * each response replaces the whole list.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.MDNewsList;
import com.brameno.mdyjh.presenter.MDNewsPresenter;
import com.brameno.mdyjh.ui.adapter.MDNewsListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.IMDNewsView;

import java.util.ArrayList;
import java.util.List;

public class MDNewsActivity extends BaseMvpActivity<MDNewsPresenter> implements IMDNewsView, View.OnClickListener {

    private XRefreshView refresh_view;
    private RecyclerView recyclerView;
    private MDNewsListAdapter mAdapter;
    private List<MDNewsList> mData = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, MDNewsActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_md_news);
        TAG = "热门资讯";
    }

    @Override
    protected MDNewsPresenter createPresenter() {
        return new MDNewsPresenter(this);
    }

    @Override
    protected void bindViews() {
        refresh_view = get(R.id.xv_fresh);
        // Only pull-down refresh is used; the load-more listener below is empty.
        refresh_view.setPullLoadEnable(false);
        recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MDNewsListAdapter(this, mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetNewsList();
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

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onGetNewsListResp(List<MDNewsList> dataList) {
        // A null list counts as failure: the earlier list stays on screen and only the refresh
        // indicator stops.
        if (dataList == null) {
            onError();
        } else {
            // mData and the adapter are both replaced by the new list rather than appended to.
            mData = dataList;
            mAdapter.setNewData(dataList);
            // The footer is added only once. Later refreshes find a count above zero and skip
            // inflating another one.
            if (mAdapter.getFooterLayoutCount() == 0) {
                LayoutInflater inflater = getLayoutInflater();
                View footerView = inflater.inflate(R.layout.layout_adapter_footer, (ViewGroup) recyclerView.getParent(), false);
                mAdapter.addFooterView(footerView, 0);
            }
            onStopRefresh();
        }
    }

    protected void onStopRefresh() {
        // Posting puts stopRefresh on the view's message queue, so it runs on the main thread
        // after the current work finishes.
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    @Override
    public void onError() {
        onStopRefresh();
    }

    /**
     * Fetches the same list as the first load. The result arrives in onGetNewsListResp, which
     * stops the indicator.
     */
    protected void onStartRefresh() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetNewsList();
        }
    }

    /**
     * 不处理文章列表刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
