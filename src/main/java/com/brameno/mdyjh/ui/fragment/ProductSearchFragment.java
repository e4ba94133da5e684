/*
 * Lists the products that match a keyword, one page at a time, beneath a header card for the
 * matching shop. The keyword comes from the arguments. lazyLoad and load-more call onSearchProduct
 * with page_number, and onSearchProductResp fills the header, replaces or appends products and
 * sets -1 once no pages remain. The host registers an onSearchListener to learn whether to show
 * its empty view; it is told after every reply, on an error that leaves page 1, and each time this
 * fragment becomes visible. Pull-to-refresh is disabled and onRefresh is empty.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.SearchList;
import com.brameno.mdyjh.model.SearchProductList;
import com.brameno.mdyjh.model.SearchRes;
import com.brameno.mdyjh.model.SearchResHeader;
import com.brameno.mdyjh.presenter.ResSearchPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.adapter.SearchProductAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResSearchView;

import java.util.List;

public class ProductSearchFragment extends BaseMvpFragment<ResSearchPresenter> implements IResSearchView, View.OnClickListener {

    /**
     * Receives View.VISIBLE when the adapter holds no products and View.GONE otherwise.
     */
    public interface onSearchListener {
        void onEmptyListener(int visible);
    }

    private String key_word;
    private View headerView;
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private SearchProductAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    /**
     * Starts empty, and its product_list is what the adapter is built on. Each non-null reply
     * replaces the whole object, so shop_map always reflects the latest reply.
     */
    private SearchProductList mData = new SearchProductList();
    private onSearchListener mListener;

    // -1 means there are no more pages to load
    private int page_number = 1;
    private int page_number_front = 1;

    public static ProductSearchFragment newInstance(String key_word) {
        ProductSearchFragment fragment = new ProductSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_word", key_word);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ResSearchPresenter createPresenter() {
        return new ResSearchPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_product, null);
    }

    @Override
    protected void bindViews(View v) {
        // The keyword is read before the adapter is built, because the adapter takes it at
        // construction.
        key_word = getArguments().getString("key_word");

        refresh_view = get(R.id.refresh_view);
        refresh_view.setPullRefreshEnable(false);
        refresh_view.setPullLoadEnable(false);
        // The header is inflated on its own, so its child views are found through getHeader, not
        // get.
        headerView = getLayoutInflater().inflate(R.layout.layout_search_product_header, null, false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
        mAdapter = new SearchProductAdapter(mContext, mData.product_list, key_word);
        mAdapter.addHeaderView(headerView);
        mAdapter.setFooterView(mAdapterViewFooter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setNotDoAnimationCount(10);
        mAdapter.setEnableLoadMore(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        // The header is already inflated in bindViews, so its shop row can take a listener here.
        getHeader(R.id.ll_shop).setOnClickListener(this);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // At the end of the list no request is sent, and the footer only shows when
                // products exist.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData != null && mData.product_list.size() != 0)
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                } else {
                    // The current page is saved before the increment so that onError can undo it.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });

        // The URL is read from the adapter's data, not mData, because mData only holds the latest
        // reply's page.
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(WebShopActivity.newIntent(mContext, mAdapter.getData().get(position).click_url)));
    }

    private <E extends View> E getHeader(int viewId) {
        return headerView.findViewById(viewId);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void lazyLoad() {
        onGetData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_shop) {
            // Uses the shop's own mall URL when the reply gave one, and otherwise the
            // application-wide shop URL.
            if (mData.shop_map != null && !TextUtils.isEmpty(mData.shop_map.shop_mall_url))
                startActivity(WebShopActivity.newIntent(mContext, mData.shop_map.shop_mall_url));
            else
                startActivity(WebShopActivity.newIntent(mContext, MDApplication.getInstance().getShopUrl()));
        }

        UserUtils.disableView(v);
    }

    public void setListener(onSearchListener mListener) {
        this.mListener = mListener;
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onSearchProduct(key_word, page_number);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The empty state is reported again each time the fragment is shown, so the host's empty
        // view matches this tab.
        if (mAdapter.getData().size() == 0) {
            if (mListener != null)
                mListener.onEmptyListener(View.VISIBLE);
        } else {
            if (mListener != null)
                mListener.onEmptyListener(View.GONE);
        }
    }

    protected void onStopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    private void stopListAction() {
        onStopLoadMore();
        // The "completed" footer shows whenever paging has ended, even when no products are
        // listed.
        if (page_number == -1) {
            if (mAdapterViewFooter != null) {
                mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSearchProductResp(SearchProductList data) {
        // A null reply ends paging but leaves mData and the header as they were.
        if (data == null || data.product_list == null) {
            page_number = -1;
        } else {
            // mData is stored before the size check, so even an empty page updates the shop
            // header.
            mData = data;
            if (data.shop_map != null) {
                ImageView iv_shop_image = getHeader(R.id.iv_shop_image);
                Glide.with(mContext).load(mData.shop_map.cover_img_url).apply(BitmapUtils.getRoundOption(3)).into(iv_shop_image);
                TextView tv_shop_title = getHeader(R.id.tv_shop_title);
                tv_shop_title.setText(mData.shop_map.title);
            }

            int size = data.product_list.size();
            if (size == 0) {
                page_number = -1;
            } else {
                // Page 1 replaces the list and later pages append to it. Fewer than 10 products
                // ends paging; for example, 4 items sets -1.
                if (page_number == 1) {
                    mAdapter.setNewData(mData.product_list);
                } else {
                    mAdapter.addData(data.product_list);
                }
                // a short page is the last one
                if (size < 10)
                    page_number = -1;
            }
        }

        stopListAction();
        // The empty state is checked after every reply, including null and empty ones.
        onEmpty();
    }

    @Override
    public void onError() {
        onStopLoadMore();
        // Rolls back the page advance. If page 2 fails, page_number returns to 1 and onEmpty runs,
        // which reports GONE because page 1's items are still in the adapter.
        page_number = page_number_front;
        if (page_number == 1)
            onEmpty();
    }

    /**
     * Reports nothing when no listener has been registered.
     */
    private void onEmpty() {
        // The empty state follows the items the adapter currently shows, across all loaded pages.
        if (mAdapter.getData().size() == 0) {
            if (mListener != null)
                mListener.onEmptyListener(View.VISIBLE);
        } else {
            if (mListener != null)
                mListener.onEmptyListener(View.GONE);
        }
    }


    @Override
    public void onGetSearchTagResp(SearchList data) {

    }

    @Override
    public void onSearchResResp(List<SearchRes> dataList) {

    }

    @Override
    public void onSearchResClassResp(List<SearchResHeader> dataList) {

    }

    @Override
    public void onDeleteHistoryResp() {

    }

}
