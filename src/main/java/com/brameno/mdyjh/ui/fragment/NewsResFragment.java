/*
 * Shows a paged list of Dynamics items for one class id, loaded through NewsResPresenter and
 * driven by an XRefreshView for pull-down refresh and load-more. lazyLoad reads class_id from the
 * arguments and requests page 1, and pull-down resets paging through onStartRefresh. Load-more
 * saves the current page in page_number_front before advancing, so onError can roll back.
 * onGetNewsResList replaces the list on page 1 and appends later pages; a null or empty reply sets
 * page_number to -1, which stops further requests. stopListAction then ends both spinners and
 * shows the completed footer.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.Dynamics;
import com.brameno.mdyjh.presenter.NewsResPresenter;
import com.brameno.mdyjh.ui.adapter.DynamicsAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.INewsResView;

import java.util.ArrayList;
import java.util.List;

public class NewsResFragment extends BaseMvpFragment<NewsResPresenter> implements INewsResView {

    protected RecyclerView recycler_view;
    protected XRefreshView refresh_view;
    protected DynamicsAdapter mAdapter;

    /**
     * Page to request next; -1 means a null or empty reply has marked the end, and load-more stops
     * asking.
     */
    protected int page_number = 1;
    /**
     * Page value before the last load-more, restored by onError so a failed page is requested
     * again.
     */
    protected int page_number_front = 1;
    /**
     * Same list the adapter shows after page 1, so item clicks can look up positions here.
     */
    protected List<Dynamics> mData = new ArrayList<>();
    protected String class_id;
    private XAdapterViewFooter mAdapterViewFooter;

    /**
     * The id is stored under "class_id", the key lazyLoad reads back.
     */
    public static NewsResFragment newInstance(String class_id) {
        NewsResFragment fragment = new NewsResFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", class_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_news_res, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = (XRefreshView) get(R.id.refresh_view);
        refresh_view.setPullLoadEnable(false);
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        // Load-more is driven by the XRefreshView through this footer, which is also added to the
        // adapter below.
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new DynamicsAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        // The adapter's own load-more is off, so only the XRefreshView listener advances pages.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setFooterView(mAdapterViewFooter);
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
                // At the end, no request is sent; the completed footer shows only when there are
                // items to sit under.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Example: on page 2, front becomes 2 and page 3 is requested; if it fails,
                    // onError sets page back to 2, so the next load-more asks for 3 again.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });
        // Type and id of the tapped item decide which detail screen UserUtils opens.
        mAdapter.setOnItemClickListener((adapter, view, position) -> UserUtils.gotoResDetails(mContext, mData.get(position).type, mData.get(position).id));
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.getNewsResList(class_id, page_number);
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected NewsResPresenter createPresenter() {
        return new NewsResPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // class_id is set only here, so the first request always uses page 1 with the argument
        // value.
        class_id = getArguments().getString("class_id");
        onGetData();
    }


    /**
     * Clears the end marker and completed footer so paging can run again from page 1.
     */
    protected void onStartRefresh() {
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        get(R.id.tv_none).setVisibility(View.GONE);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        // Both stop calls are posted to the view's queue rather than run inline.
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onError() {
        // The empty-state text appears only when nothing is listed; items already shown stay.
        if (mData == null || mData.isEmpty()) {
            get(R.id.tv_none).setVisibility(View.VISIBLE);
        }
        onStopRefresh();
        onStopLoadMore();
        page_number = page_number_front;
    }

    @Override
    public void onGetNewsResList(List<Dynamics> data) {
        // A null reply is treated like an empty one: page 1 clears the list, and any page marks
        // the end.
        if (data == null) {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else if (data.size() != 0) {
            if (page_number == 1) {
                // The reply list becomes mData, keeping click lookups and the adapter on the same
                // list.
                mData = data;
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        } else {
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        }
        stopListAction();
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();
        // An empty first page gets no completed footer, only a cleared list.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

}
