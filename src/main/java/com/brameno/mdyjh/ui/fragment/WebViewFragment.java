/*
 * Hosts one WebView whose URL and bury type travel in the arguments bundle that newInstance fills.
 * bindViews reads those arguments and wires the WebView, lazyLoad loads the URL and starts timing,
 * onVisible and onInVisible restart and report the timing as the tab is shown and hidden, and
 * onDestroyView releases the WebView.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.utils.WebViewUtils;

/**
 * A web page as a tab. It loads the first time it is shown; links open in the same page. A
 * non-zero bury type reports how long the tab is viewed.
 */
public class WebViewFragment extends BaseFragment {
    protected WebView webView;
    private String mUrl;

    public static WebViewFragment newInstance(String url) {
        // The one-argument form passes bury type 0.
        return newInstance(url, 0);
    }

    public static WebViewFragment newInstance(String url, int buryType) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("bury_type", buryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_web_view, null);
    }

    @Override
    protected void bindViews(View rootView) {
        mUrl = getArguments().getString("url");
        // A bundle built by ScrollViewWebFragment.newInstance has no bury_type key, so getInt
        // yields 0 there.
        mBuryType = getArguments().getInt("bury_type");
        webView = get(R.id.web_view);
        WebViewUtils.initWebView(mContext, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this tab rather
                // than handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(webView, url);
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void lazyLoad() {
        webView.loadUrl(mUrl);
        onBuryStart();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // A zero start time is taken to mean no timing is running, so a timer that is already
        // running is not restarted.
        if (startBuryTime == 0) {
            onBuryStart();
        }
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        onBuryReport();
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the view hierarchy is torn down; after destroy it cannot
        // be used again.
        webView.destroy();
        super.onDestroyView();
    }
}
