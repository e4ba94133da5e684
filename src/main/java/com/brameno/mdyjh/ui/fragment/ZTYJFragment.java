/*
 * Shows a two-column list of meetings of the type passed as the "type" argument, with pull-down
 * refresh and a "none" notice. lazyLoad and each pull-down refresh ask the presenter for the list
 * of ztyj_type. onGetMeetingListResp or onError then fills the adapter or shows the notice, and
 * stops the refresh indicator. Tapping an item's ll_click child requests that meeting's detail,
 * and onGetMeetingDetailResp opens its click_url in WebZTYJActivity. The fields are protected so
 * ZTYJAllFragment can override the list callback and reuse the rest.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.MeetingDetail;
import com.brameno.mdyjh.model.xjdh.XJNHMeeting;
import com.brameno.mdyjh.presenter.xjdh.ZTYJPresenter;
import com.brameno.mdyjh.ui.activity.xjdh.WebZTYJActivity;
import com.brameno.mdyjh.ui.adapter.xjdh.ZTYJAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.xjdh.IZTYJView;

import java.util.ArrayList;
import java.util.List;

public class ZTYJFragment extends BaseMvpFragment<ZTYJPresenter> implements IZTYJView {

    protected XRefreshView refresh_view;
    protected RecyclerView recycler_view;

    protected int ztyj_type;
    /**
     * Must hold the same list the adapter shows, since the click handler indexes it with the
     * adapter's position.
     */
    protected List<XJNHMeeting> mDataList = new ArrayList<>();
    protected ZTYJAdapter mAdapter;

    public static ZTYJFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ZTYJFragment fragment = new ZTYJFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ztyj, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        refresh_view.setPinnedTime(500);
        refresh_view.setMoveForHorizontal(true);
        // Pull-up loading is turned off, which matches the empty onLoadMore below.
        refresh_view.setPullLoadEnable(false);

        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new ZTYJAdapter(mContext, mDataList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down refresh reloads the whole list for the same ztyj_type.
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // 不需要加载更多
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the ll_click child reacts; taps on other child views of the item are ignored.
            if( view.getId() == R.id.ll_click ) {
                if( mvpPresenter != null ) {
                    mvpPresenter.onGetMeetingDetail(mDataList.get(position).id);
                }
            }
        });
    }

    @Override
    protected ZTYJPresenter createPresenter() {
        return new ZTYJPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        ztyj_type = getArguments().getInt("type");
        if( mvpPresenter != null ) {
            mvpPresenter.onGetMeetingList(ztyj_type);
        }
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onGetMeetingListResp(List<XJNHMeeting> list) {
        if( list != null ) {
            // The received list replaces mDataList and the adapter data together, so positions
            // stay aligned.
            mDataList = list;
            mAdapter.setNewData(list);
            // An empty list shows the notice. The notice is hidden again only in onStartRefresh,
            // so it stays until the next refresh.
            if( mDataList.size() == 0 ) {
                get(R.id.tv_none).setVisibility(View.VISIBLE);
            }
        } else {
            get(R.id.tv_none).setVisibility(View.VISIBLE);
        }
        onStopRefresh();
    }

    /**
     * A failed request shows the notice and stops the refresh indicator, just as a null list does.
     */
    @Override
    public void onError() {
        get(R.id.tv_none).setVisibility(View.VISIBLE);
        onStopRefresh();
    }

    @Override
    public void onGetMeetingDetailResp(MeetingDetail detail) {
        startActivity(WebZTYJActivity.newIntent(mContext, detail.click_url));
    }

    protected void onStartRefresh() {
        get(R.id.tv_none).setVisibility(View.GONE);
        refresh_view.setLoadComplete(false);
        if( mvpPresenter != null ) {
            mvpPresenter.onGetMeetingList(ztyj_type);
        }
    }

    protected void onStopRefresh() {
        // Posting defers stopRefresh to the view's message queue, so it runs after the current
        // callback returns rather than inside it.
        refresh_view.post(() ->
                refresh_view.stopRefresh());
    }
}
