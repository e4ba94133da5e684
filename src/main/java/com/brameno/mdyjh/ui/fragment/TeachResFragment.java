/*
 * Shows a paged list of teaching resources for one class in a pull-to-refresh RecyclerView.
 * lazyLoad reads the class id from the arguments and requests the current page, and the presenter
 * answers through onGetResDataList or onError. page_number is the next page, or -1 once paging
 * ends, and page_number_front lets onError put back a page that failed to load. A tv_none view
 * appears when an error leaves the list empty and is hidden again on refresh. Tapping a row opens
 * that resource's details by its type and id.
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
import com.brameno.mdyjh.model.ResData;
import com.brameno.mdyjh.presenter.ResClassPresenter;
import com.brameno.mdyjh.ui.adapter.TeachResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResClassView;

import java.util.ArrayList;
import java.util.List;

public class TeachResFragment extends BaseMvpFragment<ResClassPresenter> implements IResClassView {

    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private TeachResAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;

    private String class_id;
    /**
     * Next page to request; -1 means no more pages, and a load-more then only shows the completed
     * footer.
     */
    private int page_number = 1;
    /**
     * Page before the last advance, restored by onError.
     */
    private int page_number_front = 1;

    private List<ResData> mData = new ArrayList<>();

    /**
     * Stores the id under "class_id" for lazyLoad to read.
     */
    public static TeachResFragment newInstance(String class_id) {
        TeachResFragment fragment = new TeachResFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", class_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_teach_res, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        // Pull-load is disabled and then re-enabled with the footer bound to the list, so
        // load-more shows in the adapter footer.
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new TeachResAdapter(mContext, mData);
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
                // With paging ended, the loader is marked complete and the completed footer is
                // shown only if rows exist.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.size() != 0) {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // From page 2, the front becomes 2 and page 3 is requested.
                    page_number_front = page_number;
                    ++page_number;
                    onGetData();
                }
            }
        });
        // The tap position indexes mData, which a non-empty first page replaces with the response
        // list.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                UserUtils.gotoResDetails(mContext, mData.get(position).type, mData.get(position).id));
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            // Sends both the class id and the page; calls before the presenter exists are ignored.
            mvpPresenter.getResDataList(class_id, page_number);
        }
    }

    @Override
    protected ResClassPresenter createPresenter() {
        return new ResClassPresenter(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {
        class_id = getArguments().getString("class_id");
        onGetData();
    }

    /**
     * Resets paging to page 1, hides the none text and completed footer, and fetches the first
     * page again.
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
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    @Override
    public void onError() {
        // The none text is shown only when nothing has loaded, so an error during load-more keeps
        // the existing rows in view.
        if (mData == null || mData.size() == 0) {
            get(R.id.tv_none).setVisibility(View.VISIBLE);
        }
        onStopRefresh();
        onStopLoadMore();
        // Rolls back a failed load-more; for example, a failed page 3 with front 2 returns to 2,
        // so the next gesture retries page 3.
        page_number = page_number_front;
    }

    @Override
    public void onGetResDataList(List<ResData> dataList) {
        // Unlike onError, a null list ends paging and, on the first page, empties the list.
        if (dataList == null) {

            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }

            page_number = -1;

        } else {

            int size = dataList.size();

            // Any non-empty page keeps paging going, however few items it holds; only a null or
            // empty page ends it.
            if (size != 0) {

                if (page_number == 1) {
                    mData = dataList;
                    mAdapter.setNewData(dataList);
                }else {
                    mAdapter.addData(dataList);
                }

            } else {
                // An empty first page clears the current rows in place.
                if (page_number == 1) {
                    mData.clear();
                    mAdapter.setNewData(mData);
                }
                page_number = -1;
            }
        }

        stopListAction();
    }

    private void stopListAction() {
        onStopRefresh();
        onStopLoadMore();

        // The completed footer is shown only when paging ended with rows on screen.
        if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        }
    }

}
