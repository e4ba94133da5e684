/*
 * Shows the courses of one series in a vertical list, fetched through a presenter by the series id
 * passed in the arguments bundle. The id is read in lazyLoad, so the first request and every
 * pull-down refresh go through onGetData with that id. Each non-null response replaces the list,
 * marks the last course expanded, ends the refresh animation and adds a footer once. Tapping a
 * course's expand row flips its is_open flag, and tapping a child item opens the course screen if
 * the login check passes. onCheckBuyRespNew opens the course screen when is_buy is 1 and otherwise
 * hands the purchase data to the registered buy listener.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.expert.ExpertHallCourse;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;
import com.brameno.mdyjh.presenter.expert.ExpertHallSeriesPresenter;
import com.brameno.mdyjh.ui.activity.expert.ExpertHallCourseActivity;
import com.brameno.mdyjh.ui.adapter.expert.ExpertHallSeriesCourseAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertHallSeriesView;

import java.util.ArrayList;
import java.util.List;

public class ExpertHallSeriesFragment extends BaseMvpFragment<ExpertHallSeriesPresenter> implements IExpertHallSeriesView {
    protected XRefreshView refresh_view;
    private RecyclerView recycler_view;
    /**
     * Starts empty and is replaced by each course-list response; the expand toggle indexes into it
     * by adapter position.
     */
    private List<ExpertHallCourse> mData = new ArrayList<>();
    private ExpertHallSeriesCourseAdapter mAdapter;

    /**
     * Null until lazyLoad reads it; used in every request and in each intent that opens a course.
     */
    private String series_id;

    public static ExpertHallSeriesFragment newInstance(String series_id) {
        ExpertHallSeriesFragment fragment = new ExpertHallSeriesFragment();
        Bundle bundle = new Bundle();
        // Stored under the same key lazyLoad reads back, so the two strings must change together.
        bundle.putString("series_id", series_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_expert_course_series, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        // Pull-up loading is off and onLoadMore does nothing; each request fetches the list by
        // series id alone.
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ExpertHallSeriesCourseAdapter(mContext, mData);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });

        //展开/收起
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the rl_open child toggles; notifyItemChanged redraws just that row with the
            // flipped flag.
            if(view.getId() == R.id.rl_open) {
                boolean is_open = mData.get(position).is_open;
                mData.get(position).is_open = !is_open;
                mAdapter.notifyItemChanged(position);
            }
        });

        mAdapter.setOnClickChildItemListener((course_id, video_id) -> {
            // If the login check fails, nothing is opened.
            if(!UserUtils.checkLogin(mContext, 1001)) {
                return;
            }
            startActivity(ExpertHallCourseActivity.newIntent(mContext, series_id, course_id, video_id));
        });
    }

    private void onGetData() {
        if(mvpPresenter != null) {
            mvpPresenter.onGetCourseListNew(series_id);
        }
    }

    @Override
    protected ExpertHallSeriesPresenter createPresenter() {
        return new ExpertHallSeriesPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // Must run before onStartRefresh, or requests go out with a null series_id.
        series_id = getArguments().getString("series_id");
        onGetData();
    }

    public void onStartRefresh() {
        refresh_view.setLoadComplete(false);
        onGetData();
    }

    protected void onStopRefresh() {
        // Posted to the view so stopRefresh runs on the UI thread.
        refresh_view.post(() ->refresh_view.stopRefresh());
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onError() {
        // Only ends the refresh animation; the items already shown stay as they are.
        onStopRefresh();
    }

    @Override
    public void onGetExpertHallSeriesCourseListResp(List<ExpertHallCourse> dataList) {
        // A null response returns before stopListAction, so the refresh animation is not stopped
        // here.
        if(dataList == null) return;
        mData = dataList;
        if(mData.size() > 0) {
            // The last course starts expanded; e.g. with 3 courses index 2 gets is_open true, and
            // the others keep the value they arrived with.
            mData.get(mData.size() - 1).is_open = true;
        }
        mAdapter.setNewData(mData);
        stopListAction();
    }

    @Override
    public void onGetExpertHallSeriesInfoResp(ExpertHallSeriesInfo data) {

    }

    private void stopListAction() {
        onStopRefresh();
        // The count check keeps repeated refreshes from stacking footers; the parent is passed
        // only for layout params, since attach is false.
        if(mAdapter.getFooterLayoutCount() == 0) {
            mAdapter.addFooterView(getLayoutInflater()
                    .inflate(R.layout.layout_adapter_footer,
                            (ViewGroup) recycler_view.getParent(), false), 0);
        }
    }

    @Override
    public void onCheckBuyResp(ExpertHallSeriesBuy data) {

    }

    @Override
    public void onCheckBuyRespNew(ExpertHallSeriesBuyNew data, String course_id, String video_id) {
        if(data == null) return;
        // An is_buy of 1 opens the course directly; any other value goes to the buy listener, and
        // with no listener set nothing happens.
        if(data.is_buy == 1) {
            startActivity(ExpertHallCourseActivity.newIntent(mContext, series_id, course_id, video_id));
        } else {
            if(mOnBuyListener != null) {
                mOnBuyListener.onBuyListener(data, course_id);
            }
        }
    }

    /**
     * Set by the host through setOnBuyListener and may stay null.
     */
    private onBuyListener mOnBuyListener;

    public void setOnBuyListener(onBuyListener onBuyListener) {
        this.mOnBuyListener = onBuyListener;
    }

    public interface onBuyListener {
        void onBuyListener(ExpertHallSeriesBuyNew data, String course_id);
    }



}
