/*
 * Shows one type of pre-lesson resource as a paged list with pull-to-refresh and load-more, and
 * either hands a tapped item to a choose callback or opens a viewer for it. bindViews must run
 * before setListener, because the listeners attach to the refresh view and adapter it creates.
 * lazyLoad then registers on the default EventBus, reads the public flag and requests the first
 * page. Each request goes through the presenter with the current page_number. The answer comes
 * back through onGetPreLessonResResp or onError, which share page_number, page_number_front and
 * mDataList with the load-more handler. A RefreshEvent reloads from page 1, but only for the
 * private list.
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
import com.brameno.mdyjh.model.event.RefreshEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanChooseResFragment extends BaseMvpFragment<PreLessResPresenter>
        implements IPreLessResView {
    private XRefreshView xv_fresh;
    private RecyclerView recyclerView;
    /**
     * Page to request next, starting at 1; -1 marks that a response has ended paging, so load-more
     * stops asking.
     */
    private int page_number = 1;
    private PreLessonResAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * Backs the click handler; it is replaced by each page-1 response and stays null until the
     * first one arrives.
     */
    private List<PreLessonRes> mDataList;
    /**
     * Page number from before the last load-more step, which onError restores. Example: after page
     * 2 has loaded, load-more sets this to 2 and page_number to 3; an error then puts page_number
     * back to 2, so the next load-more asks for page 3 again.
     */
    protected int page_number_front = 1;
    private int mType;
    private onChooseListener mChooseListener;
    private boolean mIsPublic;
    private String mResUrl;

    /**
     * Type, public flag and selected URL go into the argument bundle, while the listener is set
     * directly on the new instance.
     */
    public static PlanChooseResFragment newInstance(int type, boolean isPublic,
                                                    String url, onChooseListener listener) {
        PlanChooseResFragment fragment = new PlanChooseResFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("public", isPublic);
        bundle.putInt("type", type);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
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
        mResUrl = getArguments().getString("url");
        xv_fresh = get(R.id.xv_fresh);
        recyclerView = get(R.id.recyclerView);
        // Types 3 and 4 show as a one-column list; any other type uses a three-column grid.
        if (mType == 3 || mType == 4) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        xv_fresh.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);
        // The adapter is in choose mode only when a listener was given, and mResUrl is passed to
        // it as the chosen entry.
        mAdapter = new PreLessonResAdapter(mContext, new ArrayList<>(), mChooseListener != null);
        mAdapter.setChoose(mResUrl);
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        // The same footer object was handed to xv_fresh above, so the load-more state and the
        // completed marker both appear at the end of the list.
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
                // Paging has already ended, so tell the refresh view that loading is complete.
                // Show the completed marker only when items exist, so an empty list gets no
                // end-of-list footer.
                if (page_number == -1) {
                    xv_fresh.setLoadComplete(true);
                    if (mDataList != null && mDataList.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Save the current page before advancing so onError can roll back to it.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // With a listener, the tap only reports the item. Without one, the item's type picks
            // the viewer: 2 opens video, 3 audio, 4 a landscape web view, and any other value the
            // image preview.
            if (mChooseListener != null) {
                mChooseListener.onChoose(mDataList.get(position));
            } else {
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
            }
        });
    }

    public void setListener(onChooseListener listener) {
        mChooseListener = listener;
    }

    @Override
    protected void lazyLoad() {
        // Registered here and unregistered in onDestroy, so RefreshEvents are handled only after
        // the first load has been requested.
        EventBus.getDefault().register(this);
        // The flag is read here rather than in bindViews, so a request sent before lazyLoad would
        // go out with the default false.
        mIsPublic = getArguments().getBoolean("public");
        onGetData();
    }

    private void onGetData() {
        // No request is sent while there is no presenter.
        if (mvpPresenter != null) {
            mvpPresenter.onGetPreLessonRes(mIsPublic, mType, page_number);
        }
    }

    /**
     * Resets both page counters to 1, re-enables load-more and hides the completed marker before
     * requesting again.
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

    /**
     * Posted so the call runs on the UI thread through the view's message queue.
     */
    protected void onStopRefresh() {
        xv_fresh.post(() -> xv_fresh.stopRefresh());
    }

    protected void onStopLoadMore() {
        xv_fresh.post(() -> xv_fresh.stopLoadMore());
    }

    @Override
    public void onError() {
        onStopRefresh();
        onStopLoadMore();
        // Undoes the page advance made by onLoadMore; after a failed page-1 request both values
        // are already 1.
        page_number = page_number_front;
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // The completed marker needs both an ended paging state and at least one shown item.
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
            // An empty list also ends paging, and on page 1 replaces what is shown. On page 1 a
            // non-empty list replaces mDataList, and later pages are appended.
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
        // Both spinners are stopped whichever branch ran.
        stopListAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because onStartRefresh touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void planIdCallBack(RefreshEvent msg) {
        //上传的资源进入我的资源，只刷新我的资源
        if (!mIsPublic) {
            onStartRefresh();
        }
    }

    public interface onChooseListener {
        void onChoose(PreLessonRes res);
    }
}
