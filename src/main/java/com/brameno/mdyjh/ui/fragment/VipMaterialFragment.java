/*
 * Shows a two-column grid of teaching materials for one course, with a WebView below it that shows
 * a page when the list is empty. The course id is passed as an argument and read in lazyLoad,
 * which asks the presenter for the list. onGetVipMaterialListResp fills the grid and decides
 * whether the WebView is shown. The lifecycle overrides decide when the first lazy load runs,
 * taking the parent fragment's visibility into account, using mIsFirstVisible and mIsInit from the
 * base class.
 */
package com.brameno.mdyjh.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.TeachMaterial;
import com.brameno.mdyjh.model.TeachMaterialChannel;
import com.brameno.mdyjh.presenter.vip.VipMaterialPresenter;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialDetailActivity;
import com.brameno.mdyjh.ui.adapter.TeachMaterialAdapter;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.vip.IVipMaterialView;

import java.util.ArrayList;
import java.util.List;

public class VipMaterialFragment extends BaseMvpFragment<VipMaterialPresenter> implements IVipMaterialView {
    private RecyclerView recycler_view;
    private TeachMaterialAdapter mAdapter;
    private List<TeachMaterial> mData = new ArrayList<>();
    private WebView web_view;
    private String course_id;

    public static VipMaterialFragment newInstance(String course_id) {
        VipMaterialFragment fragment = new VipMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id", course_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_vip_material, null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isFragmentVisible = true;
        // The fragment counts as not visible only when it is not hidden and its user-visible hint
        // is false. The parent fragment is checked the same way next.
        if (!isHidden() && !getUserVisibleHint()) {
            isFragmentVisible = false;
        }
        boolean isParentFragmentVisible = true;
        if (getParentFragment() != null && !getParentFragment().isHidden() && !getParentFragment().getUserVisibleHint()) {
            isParentFragmentVisible = false;
        }
        // lazyLoad runs only the first time both this fragment and its parent count as visible.
        // Clearing mIsFirstVisible keeps it from running again when the view is recreated.
        if (isFragmentVisible && mIsFirstVisible && isParentFragmentVisible) {
            lazyLoad();
            this.mIsFirstVisible = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean isParentFragmentVisible = true;
        // Here only the parent's user-visible hint is checked, not whether the parent is hidden.
        if (getParentFragment() != null && !getParentFragment().getUserVisibleHint()) {
            isParentFragmentVisible = false;
        }
        // Visibility changes are only passed on after the base class has set mIsInit. Before that,
        // the hint is just recorded by super.
        if (mIsInit) {
            if (isVisibleToUser && isParentFragmentVisible) {
                onVisible();
            } else {
                onInVisible();
            }
        }
    }

    @Override
    protected void bindViews(View view) {
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new TeachMaterialAdapter(mContext, mData);
        recycler_view.setAdapter(mAdapter);
        initWebView();
    }

    private void initWebView() {
        web_view = get(R.id.web_view);
        WebViewUtils.initWebView(mContext, web_view);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView. Returning true stops the system
                // from handing the URL to another app.
                web_view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(web_view, url);
                // Measuring with UNSPECIFIED width and height lets the WebView take its content's
                // natural size once the page has finished loading.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                web_view.measure(w, h);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                get(R.id.web_view).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(TeachMaterialDetailActivity.newIntent(mContext, mData.get(position).id)));
    }

    @Override
    protected VipMaterialPresenter createPresenter() {
        return new VipMaterialPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        // The course id is read here rather than in onCreate, so it is set just before the first
        // request is made.
        course_id = getArguments().getString("course_id");
        onGetData();
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.getMaterialList(course_id);
        }
    }

    @Override
    public void onGetVipMaterialListResp(List<TeachMaterial> dataList) {
        // A null result hides the WebView and leaves the grid as it was.
        if (dataList == null) {
            web_view.setVisibility(View.GONE);
        } else {
            mData = dataList;
            mAdapter.setNewData(dataList);
            // A successful but empty list shows the WebView with the empty-state page from a
            // string resource. A non-empty list hides it.
            if(mData.size() == 0) {
                web_view.setVisibility(View.VISIBLE);
                web_view.loadUrl(getString(R.string.url_vip_empty));
            } else {
                web_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetVipMaterialChannelResp(List<TeachMaterialChannel> dataList) {

    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy() so that it releases its resources.
        web_view.destroy();
        super.onDestroy();
    }
}
