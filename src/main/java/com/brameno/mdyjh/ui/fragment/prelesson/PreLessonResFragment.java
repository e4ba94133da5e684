/*
 * Shows one type of pre-lesson resource as a paged list with pull-to-refresh and load-more, and
 * opens a viewer for a tapped item. bindViews creates the refresh view, adapter and footer that
 * setListener then wires up, and lazyLoad reads the public flag and requests page 1 through the
 * presenter. Responses arrive in onGetPreLessonResResp or onError. Those methods share
 * page_number, page_number_front and mDataList with the load-more handler, and use them to decide
 * whether to replace the items, append them or roll back the page.
 */
package com.brameno.mdyjh.ui.fragment.prelesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.presenter.prelesson.PreLessResPresenter;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.activity.webview.WebLandViewActivity;
import com.brameno.mdyjh.ui.adapter.prelesson.PreLessonResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.prelesson.IPreLessResView;

import java.util.ArrayList;
import java.util.List;

public class PreLessonResFragment extends BaseMvpFragment<PreLessResPresenter>
        implements IPreLessResView {
    private XRefreshView xv_fresh;
    private RecyclerView recyclerView;
    /**
     * Next or current page, starting at 1; -1 means a response has ended paging.
     */
    private int page_number = 1;
    private PreLessonResAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    private List<PreLessonRes> mDataList;
    /**
     * Page from before the last load-more step, which onError restores. For example, a failure
     * while loading page 3 puts page_number back to 2.
     */
    protected int page_number_front = 1;
    private int mType;
    private boolean mIsPublic;

    public static PreLessonResFragment newInstance(int type, boolean isPublic) {
        PreLessonResFragment fragment = new PreLessonResFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("public", isPublic);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected PreLessResPresenter createPresenter() {
        return new PreLessResPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_prelesson_res, null);
    }

    @Override
    protected void bindViews(View view) {
        mType = getArguments().getInt("type");
        xv_fresh = get(R.id.xv_fresh);
        recyclerView = get(R.id.recyclerView);
        // Types 3 and 4 use a one-column list; every other type uses a three-column grid.
        if (mType == 3 || mType == 4) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        xv_fresh.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);
        // The adapter starts empty and without choose mode until the first response fills it.
        mAdapter = new PreLessonResAdapter(mContext, new ArrayList<>(), false);
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        // The footer is the same object given to xv_fresh, so load-more progress and the completed
        // marker sit at the end of the list.
        mAdapter.addFooterView(mAdapterViewFooter);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        xv_fresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Nothing is left to load, so mark loading complete. The completed marker is
                // skipped for an empty list.
                if (page_number == -1) {
                    xv_fresh.setLoadComplete(true);
                    if (mDataList != null && mDataList.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // The current page is kept so a failed request can fall back to it.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item type picks the viewer: 2 opens video, 3 audio, 4 a landscape web view, and
            // anything else the image preview.
            if (mDataList.get(position).type == 2) {
                startActivity(TeachMaterialVideoActivity.newIntent(mContext, "", mDataList.get(position).title,
                        mDataList.get(position).resources_url));
            } else if (mDataList.get(position).type == 3) {
                startActivity(TeachMaterialAudioActivity.newIntent(mContext, "", mDataList.get(position).title,
                        mDataList.get(position).resources_url));
            } else if (mDataList.get(position).type == 4) {
                startActivity(WebLandViewActivity.newIntent(mContext, mDataList.get(position).resources_url));
            } else {
                startActivity(ImagePreviewActivity.newIntent(mContext, mDataList.get(position).resources_url));
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The flag is read here, so requests made before lazyLoad would use the default false.
        mIsPublic = getArguments().getBoolean("public");
        onGetData();
    }

    private void onGetData() {
        // Without a presenter no request is sent.
        if (mvpPresenter != null) {
            mvpPresenter.onGetPreLessonRes(mIsPublic, mType, page_number);
        }
    }

    /**
     * Goes back to page 1, re-enables load-more and hides the completed marker, then requests.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        xv_fresh.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void startRefresh() {
        xv_fresh.post(() -> xv_fresh.startRefresh());
    }

    protected void onStopRefresh() {
        // Posting runs the stop call on the UI thread through the view's queue.
        xv_fresh.post(() -> xv_fresh.stopRefresh());
    }

    protected void onStopLoadMore() {
        xv_fresh.post(() -> xv_fresh.stopLoadMore());
    }

    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        // Rolls back the advance made by onLoadMore so the same page is requested next time.
        page_number = page_number_front;
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // The completed marker appears only when paging has ended and the list holds items.
        if (page_number == -1 && mAdapterViewFooter != null && mDataList != null && mDataList.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onGetPreLessonResResp(List<PreLessonRes> dataList) {
        // A null result ends paging, and on page 1 it also clears the shown items.
        if (dataList == null) {
            if (page_number == 1) {
                if (mDataList != null) {
                    mDataList.clear();
                }
                mAdapter.setNewData(mDataList);
            }
            page_number = -1;
        } else {
            // An empty list ends paging. On page 1 it also replaces the shown items.
            if (dataList.size() != 0) {
                if (page_number == 1) {
                    mDataList = dataList;
                    mAdapter.setNewData(dataList);
                } else {
                    mAdapter.addData(dataList);
                }
            } else {
                if (page_number == 1) {
                    mDataList = dataList;
                    mAdapter.setNewData(dataList);
                }
                page_number = -1;
            }
        }
        // Stops both spinners whatever the response was.
        stopListAction();
    }
}
