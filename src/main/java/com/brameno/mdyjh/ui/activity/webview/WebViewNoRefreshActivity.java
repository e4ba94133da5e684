/*
 * Reads the title and url from the intent, sets up the web view with its own link routing and
 * error handling, and loads mUrl in processLogic. Subclasses that build mUrl must therefore assign
 * it before calling super.processLogic(). mTitle is shared with subclasses and also decides
 * whether the page's own title may replace the bar text. The EventBus registration in
 * loadViewLayout is paired with unregistration in onDestroy. A failed main page is blanked and the
 * base error page shown; onReStart then steps back from the blank page.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.WebBaseActivity;
import com.brameno.mdyjh.model.event.VisibleEvent;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.AndroidToJs;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A web page under a title bar: the title is the one given, or else the page's own. Back steps
 * through the page history before closing; payment links go to the payment apps. With a share
 * address the title bar has a share button. The other web screens of this package are this page
 * with their own addresses and extras.
 */
public class WebViewNoRefreshActivity extends WebBaseActivity implements View.OnClickListener {
    /**
     * The given title. When it is null or empty, onReceivedTitle may write the page's title into
     * the bar instead.
     */
    protected String mTitle;
    /**
     * The address loaded in processLogic. Subclasses may replace it before that call.
     */
    protected String mUrl;
    /**
     * Disabled in bindViews. Subclasses may enable it, and a pull then calls webView.reload().
     */
    protected SwipeRefreshLayout swipeRefreshLayout;

    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewNoRefreshActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * A page that can be shared as it is, with the given text and cover.
     */
    public static Intent newIntent(Context context, String url, String title, String desc, String cover) {
        // The page address doubles as share_url, so the share button shows whenever url is
        // non-empty.
        Intent intent = newIntent(context, title, url);
        intent.putExtra("share_url", url);
        intent.putExtra("share_title", title);
        intent.putExtra("content", desc);
        intent.putExtra("cover", cover);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_web_view);
        // The page's camera and album requests (CameraEvent) and hideTitle (VisibleEvent) arrive
        // through EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindViews() {
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        swipeRefreshLayout = get(R.id.swipe_refresh);
        swipeRefreshLayout.setEnabled(false);
        webView = get(R.id.web_view);
        // webView is a base-class field. It must be assigned before initWebView and the clients
        // below, which all use it.
        WebViewUtils.initWebView(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment app schemes go to the system as an ACTION_VIEW intent and are never
                // loaded in the web view. If no app takes them, startActivity throws and the link
                // is dropped without notice.
                if (url.startsWith("alipays://platformapi") || url.startsWith("weixin://wap/pay?")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // no app can handle the payment link
                    }
                } else if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    // A WeChat pay page is loaded only when the WeChat app is installed. Otherwise
                    // a toast tells the user and the current page stays.
                    if (!MDApplication.getInstance().getWXAPI().isWXAppInstalled()) {
                        ToastUtils.showToast("您未安装微信,无法完成支付");
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        // The pay page is loaded with a Referer header derived from the shop
                        // address by WebViewUtils.getShopHeader.
                        extraHeaders.put("Referer", WebViewUtils.getShopHeader(MDApplication.getInstance().getShopUrl()));
                        view.loadUrl(url, extraHeaders);
                    }
                } else {
                    // Every other link stays inside this web view instead of opening a browser.
                    view.loadUrl(url);
                }
                // Returns true for every link, because each branch above has already loaded or
                // handled it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the pull-to-refresh spinner started by a swipe.
                swipeRefreshLayout.setRefreshing(false);
                WebViewUtils.onLoad(webView, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From M on the request-based overload below handles errors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                // Below M this older callback reports main-resource failures. The page is blanked
                // before the error page shows, so the failed content is not left visible.
                webView.loadUrl("about:blank");
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource failures, such as a missing image, are ignored. Only a failed main
                // page replaces the content.
                if (request.isForMainFrame()) {
                    webView.loadUrl("about:blank");
                    showErrorPage();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title is used only when no title was given. Titles that start with
                // http are skipped so that an address is not shown as a title.
                if (TextUtils.isEmpty(mTitle) && title != null && !title.startsWith("http")) {
                    setViewText(R.id.tv_title, title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Full-screen video is passed to the base showCustomView, and onBack hides it
                // first.
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    @Override
    protected void processLogic() {
        setViewText(R.id.tv_title, UserUtils.formatStringToEmpty(mTitle));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("share_url"))) {
            get(R.id.iv_share).setVisibility(View.VISIBLE);
        }
        // An empty mUrl loads nothing, leaving the view blank until a subclass loads something
        // itself.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        // A page opened with a bury type reports how long it is viewed (sent when it closes).
        mBuryType = getIntent().getIntExtra("bury_type", 0);
        if (mBuryType != 0) {
            onBuryStart();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_close).setOnClickListener(this);
        get(R.id.iv_share).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(() -> webView.reload());
        // Routes system back through onBack, so the device back key and the title bar's back arrow
        // behave the same.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.tv_close:
                finish();
                break;
            case R.id.iv_share:
                Intent intent = getIntent();
                // Missing share extras reach the dialog as null.
                ShareBottomDialog.newInstance(this, intent.getStringExtra("share_url"), intent.getStringExtra("share_title"),
                        intent.getStringExtra("cover"), intent.getStringExtra("content"), "",
                        true, true, true, true, true, false).show();
                break;
        }
        // Every tap handled here, including back and close, is then passed to
        // UserUtils.disableView.
        UserUtils.disableView(v);
    }

    /**
     * A full-screen video closes first, then the page history is stepped back, then the screen
     * closes.
     */
    protected void onBack() {
        // Example: with a video full screen and two pages in history, the first back closes the
        // video, the second returns one page, and the third closes the screen.
        if (customView != null) {
            hideCustomView();
        } else if (webView.canGoBack()) {
            goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login asked for by the page, the page gets the user id, as on the main screen.
        if (requestCode == AndroidToJs.REQ_LOGIN && resultCode == Activity.RESULT_OK) {
            // user_id is written into the script unquoted. An id of 123 gives
            // javascript:getUserId(123), so the page receives a literal rather than a string.
            webView.loadUrl("javascript:getUserId(" + MDApplication.getInstance().getUserInfo().user_id + ")");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void visibleCallBack(VisibleEvent msg) {
        // Only code 0 hides the title bar. Other codes leave it as it is, and nothing here shows
        // it again.
        if (msg.getCode() == 0) {
            get(R.id.rl_title).setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean enableErrorPage() {
        return true;
    }

    @Override
    protected void onReStart() {
        // Retry after an error hides the error page and steps back from the about:blank entry that
        // was loaded when the error occurred.
        hideErrorPage();
        webView.goBack();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy() so that no VisibleEvent reaches a destroyed
        // screen. This pairs with the register call in loadViewLayout.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
