/*
 * Shows resource search results for one keyword, with a list of matching categories placed as a
 * header above the results. lazyLoad asks the presenter for the categories first.
 * onSearchResClassResp fills or hides the header and only then requests the results, so the two
 * requests always run in that order. onSearchResResp either shows the local empty text or fills
 * the results and adds a footer. An optional host listener is told whether an empty state should
 * show, both when the page becomes visible and on errors.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.SearchList;
import com.brameno.mdyjh.model.SearchProductList;
import com.brameno.mdyjh.model.SearchRes;
import com.brameno.mdyjh.model.SearchResHeader;
import com.brameno.mdyjh.presenter.ResSearchPresenter;
import com.brameno.mdyjh.ui.activity.home.HomeResActivity;
import com.brameno.mdyjh.ui.activity.home.HomeTeachActivity;
import com.brameno.mdyjh.ui.adapter.SearchResAdapter;
import com.brameno.mdyjh.ui.adapter.SearchResHeaderAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResSearchView;

import java.util.ArrayList;
import java.util.List;

public class ResSearchFragment extends BaseMvpFragment<ResSearchPresenter> implements IResSearchView  {
    private XRefreshView refresh_view;
    private RecyclerView rv_header;
    private View headerView;
    private RecyclerView recycler_view;
    private View mFooterView;

    /**
     * Read from the arguments in bindViews and used by both presenter requests and by the results
     * adapter.
     */
    private String key_word;
    private SearchResHeaderAdapter mHeaderAdapter;
    private SearchResAdapter mResAdapter;
    private List<SearchRes> mResData = new ArrayList<>();
    private List<SearchResHeader> mHeaderData = new ArrayList<>();
    /**
     * Optional host callback for the empty state; every call site checks it for null before use.
     */
    private onSearchListener mListener;

    /**
     * Stores the keyword under "key_word", the same key bindViews reads back.
     */
    public static ResSearchFragment newInstance(String key_word) {
        ResSearchFragment mResSearchFragment = new ResSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_word", key_word);
        mResSearchFragment.setArguments(bundle);
        return mResSearchFragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater mInflater, ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_search_res, null);
    }

    @Override
    protected void bindViews(View view) {
        // Relies on the arguments set by newInstance; the keyword is fixed for the life of the
        // fragment.
        key_word = getArguments().getString("key_word");

        // The header layout is inflated on its own, so its views are found through getHeader
        // rather than get. It is added to the results adapter as a header, so categories and
        // results scroll as one list.
        headerView = getLayoutInflater().inflate(R.layout.layout_search_res_header, null, false);
        rv_header = getHeader(R.id.rv_header);
        rv_header.setLayoutManager(new LinearLayoutManager(mContext));
        mHeaderAdapter = new SearchResHeaderAdapter(mContext, mHeaderData);
        mHeaderAdapter.setEnableLoadMore(false);
        rv_header.setAdapter(mHeaderAdapter);

        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullRefreshEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mResAdapter = new SearchResAdapter(mContext, mResData, key_word);
        mResAdapter.addHeaderView(headerView);
        mResAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mResAdapter);
    }

    /**
     * Only usable after headerView has been inflated in bindViews.
     */
    private <E extends View> E getHeader(int id) {
        return headerView.findViewById(id);
    }

    @Override
    protected ResSearchPresenter createPresenter() {
        return new ResSearchPresenter(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        mHeaderAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The id is compared as a string: a category whose id is "6" opens the teach screen,
            // and any other opens the resource screen with that category's title and id.
            if (mHeaderData.get(i).id.equals(String.valueOf(6))) {
                startActivity(HomeTeachActivity.newIntent(mContext));
            } else {
                startActivity(HomeResActivity.newIntent(mContext, mHeaderData.get(i).title,
                        mHeaderData.get(i).id));
            }
        });

        mResAdapter.setOnItemClickListener((baseQuickAdapter, view, i) ->
                UserUtils.gotoHomeDetails(mContext, 4, mResData.get(i)));
    }

    @Override
    protected void lazyLoad() {
        // Nothing is requested for an empty keyword. The category request goes first, and its
        // response starts the result search.
        if (!TextUtils.isEmpty(key_word) && mvpPresenter != null) {
            mvpPresenter.onSearchResClass(key_word);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Both lists must be empty for the host to show its empty view. For example, 0 results
        // with 2 categories reports GONE.
        if(mResData.size() == 0 && mHeaderData.size() == 0) {
            if(mListener != null) { mListener.onEmptyListener(View.VISIBLE); }
        } else {
            if(mListener != null) { mListener.onEmptyListener(View.GONE); }
        }
    }

    public void setListener(onSearchListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives View.VISIBLE or View.GONE.
     */
    public interface onSearchListener {
        void onEmptyListener(int show);
    }

    @Override
    public void onError() {
        get(R.id.tv_empty).setVisibility(View.VISIBLE);
        // Shows the fragment's own empty text and also tells the host.
        if(mListener != null) { mListener.onEmptyListener(View.VISIBLE); }
    }

    @Override
    public void onSearchResResp(List<SearchRes> dataList) {
        // A null response keeps the earlier list; a non-null one replaces the field outright.
        if(dataList != null) { mResData = dataList; }

        // Categories count here too, so 0 results with some categories still takes the else branch
        // and installs the footer.
        if(mResData.size() == 0 && mHeaderData.size() == 0) {
            get(R.id.tv_empty).setVisibility(View.VISIBLE);
            if(mListener != null) { mListener.onEmptyListener(View.VISIBLE); }
        } else {
            mResAdapter.setNewData(mResData);
            addFooterView(1);
        }
    }

    @Override
    public void onSearchResClassResp(List<SearchResHeader> dataList) {
        get(R.id.tv_empty).setVisibility(View.GONE);
        // The empty text is hidden before the check, and a null response keeps the current
        // categories.
        if(dataList != null) { mHeaderData = dataList; }

        // An empty category list hides the whole header view, so no blank header area stays above
        // the results.
        if(mHeaderData.size() == 0) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            mHeaderAdapter.setNewData(mHeaderData);
        }

        // Results are requested only after the categories have arrived. This order matters because
        // onSearchResResp reads mHeaderData to decide whether the page is empty.
        if(mvpPresenter != null) { mvpPresenter.onSearchRes(key_word); }
    }

    /**
     * Drops any existing footer before adding a new one of the given type from UserUtils, so
     * repeated responses never stack footers.
     */
    private void addFooterView(int type) {
        if (mResAdapter.getFooterLayoutCount() != 0 && mFooterView != null) {
            mResAdapter.removeAllFooterView();
            mFooterView = null;
        }
        mFooterView = UserUtils.getFooterView(mContext, recycler_view, type);
        mResAdapter.addFooterView(mFooterView, 0);
    }

    @Override
    public void onSearchProductResp(SearchProductList data) { }

    @Override
    public void onGetSearchTagResp(SearchList data) { }

    @Override
    public void onDeleteHistoryResp() { }
}
