/*
 * Loads a grouped list of resources once, on first lazy load, and opens the child item the user
 * taps in a web page. The whole list arrives in onGetDataListResp and replaces the adapter's data,
 * and the footer then shows its completed state. A failed load shows the footer's error view
 * instead.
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
import com.brameno.mdyjh.model.UsefulRes;
import com.brameno.mdyjh.presenter.UsefulResPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.UsefulResListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.view.IUsefulResView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class UsefulResFragment extends BaseMvpFragment<UsefulResPresenter> implements IUsefulResView {
    private RecyclerView recycler_view;
    private UsefulResListAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * Replaced by the response list, so the click listener's group and child positions index the
     * same data the adapter shows.
     */
    private List<UsefulRes> mData = new ArrayList<>();

    public static UsefulResFragment newInstance() {
        UsefulResFragment fragment = new UsefulResFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected UsefulResPresenter createPresenter() {
        return new UsefulResPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return  inflater.inflate(R.layout.fragment_preschool_live, null);
    }

    @Override
    protected void bindViews(View view) {
        get(R.id.ll_content).setBackgroundResource(R.color.white);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mAdapter = new UsefulResListAdapter(mContext, mData);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        // The adapter reports taps as a group index and a child index into sub_list. Groups with a
        // null sub_list ignore taps.
        mAdapter.setListener((groupPosition, childPosition) -> {
            if(mData.get(groupPosition).sub_list != null) {
                if(mData.get(groupPosition).sub_list.get(childPosition).click_type == 1) {
                    // With click_type 1, the page URL comes from a string resource template, with
                    // the child's id put in its first placeholder by MessageFormat. With
                    // click_type 2, the child's own click_url is opened. Other values do nothing.
                    String url = MessageFormat.format(getString(R.string.url_pre_lesson), mData.get(groupPosition).sub_list.get(childPosition).id);
                    startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", url));
                } else if (mData.get(groupPosition).sub_list.get(childPosition).click_type == 2){
                    startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", mData.get(groupPosition).sub_list.get(childPosition).click_url));
                }
            }
        });
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetDataList();
        }
    }

    @Override
    protected void lazyLoad() {
        onGetData();
    }

    @Override
    public void onError() {
        mAdapterViewFooter.setErrorViewVisible(View.VISIBLE);
    }

    @Override
    public void onGetDataListResp(List<UsefulRes> dataList) {
        // A null response keeps the current rows, but the completed footer is still shown below
        // them.
        if (dataList != null) {
            mData = dataList;
            mAdapter.setNewData(dataList);
        }
        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
    }
}
