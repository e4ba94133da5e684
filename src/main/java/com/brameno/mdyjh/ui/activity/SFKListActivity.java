/*
 * Lists items from the presenter in a two-column grid with pull-to-refresh only. Tapping an item
 * opens SFKVideoPlayerActivity with that item's id. The first load and every refresh both call
 * onGetSFKList, and both the success and error callbacks end the refresh animation.
 */
package com.brameno.mdyjh.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.SFKList;
import com.brameno.mdyjh.presenter.xjdh.SFKListPresenter;
import com.brameno.mdyjh.ui.adapter.xjdh.SFKAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.xjdh.ISFKListView;

import java.util.ArrayList;
import java.util.List;

public class SFKListActivity extends BaseMvpSlideActivity<SFKListPresenter> implements ISFKListView, View.OnClickListener {

    private RecyclerView recycler_view;
    private XRefreshView refresh_view;
    private SFKAdapter   mAdapter;
    private List<SFKList> mData = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_sfk_list);
    }

    @Override
    protected SFKListPresenter createPresenter() {
        return new SFKListPresenter(this);
    }

    protected void bindViews() {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPinnedTime(500);
        refresh_view.setMoveForHorizontal(true);
        // Load-more is off in both the refresh view and the adapter, and onLoadMore is empty, so
        // the whole list comes from a single request.
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new SFKAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetSFKList();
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

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes mData, the list last handed to the adapter, so a click maps to the
            // item shown.
            SFKList bean = mData.get(position);
            startActivity(SFKVideoPlayerActivity.newIntent(mContext, bean.id, ""));
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(view);
    }

    protected void onStartRefresh() {
        // Resets the load-complete state before asking the presenter for the list again.
        refresh_view.setLoadComplete(false);
        if (mvpPresenter != null) {
            mvpPresenter.onGetSFKList();
        }
    }

    protected void onStopRefresh() {
        // Posted to the view's message queue, so stopRefresh runs on the UI thread in a later pass
        // rather than inside the response callback.
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    @Override
    public void onGetSFKListResp(List<SFKList> dataList) {
        // A null list keeps the current items, but the refresh is still stopped.
        if (dataList != null) {
            mData = dataList;
            mAdapter.setNewData(mData);
        }
        onStopRefresh();
    }

    @Override
    public void onError() {
        onStopRefresh();
    }
}
