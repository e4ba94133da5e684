/*
 * Shows a web resource by id. The presenter returns its details, and the link URL is loaded into a
 * WebView after SystemUtils.addUrlStamp while the title goes to the header. The WebViewClient
 * keeps navigation inside the page. It hands two app-scheme payment URLs to other apps and adds a
 * Referer header for one payment host. The back button and the hardware back key walk web history
 * first, skip two entries when leaving a payment page, and finish the activity only when no
 * history is left. Pull-to-refresh reloads the page, and onPageFinished ends the refresh
 * indicator.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResH5Details;
import com.brameno.mdyjh.presenter.ResH5Presenter;
import com.brameno.mdyjh.ui.view.dialog.ShareBottomDialog;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.IResH5View;

import java.util.HashMap;
import java.util.Map;

public class ResH5Activity extends BaseMvpSlideActivity<ResH5Presenter> implements IResH5View, View.OnClickListener {
    private WebView wv_welfare;
    private SwipeRefreshLayout srl_welfare;
    private String res_id;
    private ResH5Details mResH5Details;

    /**
     * Builds the launch intent, which processLogic reads back under the "res_id" key.
     */
    public static Intent newIntent(Context context, String res_id) {
        Intent it = new Intent(context, ResH5Activity.class);
        it.putExtra("res_id", res_id);
        return it;
    }

    @Override
    protected ResH5Presenter createPresenter() {
        return new ResH5Presenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_res_h5);
        TAG = "首页H5";
    }

    @Override
    protected void bindViews() {
        initWebView();
    }

    @Override
    protected void processLogic() {
        final Intent it = getIntent();
        if ( it != null ) {
            res_id = it.getStringExtra("res_id");
            if ( null != mvpPresenter ) {
                // The reply arrives in onGetResDetailsResp, which loads the page.
                mvpPresenter.onGetResDetails(res_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_more).setOnClickListener(this);
        get(R.id.iv_close).setOnClickListener(this);
        // Reloads whatever page is current. onPageFinished clears the spinner.
        srl_welfare.setOnRefreshListener(() -> wv_welfare.reload());
    }

    private void onMore() {
        if ( mResH5Details == null ) {
            return;
        }
        ShareBottomDialog.newInstance(this, mResH5Details.link_url, mResH5Details.title, mResH5Details.cover_img_url,
                mResH5Details.news_desc, "", true, true,
                true, true, true, false).show();
    }

    /*初始化webview*/
    private void initWebView() {
        srl_welfare = get(R.id.srl_welfare);
        wv_welfare = get(R.id.wv_welfare);

        /*初始设置*/
        WebViewUtils.initWebView(this, wv_welfare);
        // Set after WebViewUtils.initWebView, so this client is the one in effect.
        wv_welfare.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App-scheme URLs are sent out as ACTION_VIEW intents. If no app can take one, the
                // exception is dropped and the load is cancelled.
                if (url.startsWith("alipays://platformapi")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        return true;
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    //判断是否跳转微信支付
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        return true;
                    }
                } else if ( url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    // The WeChat API object kept by the application must report the app as
                    // installed. If it does not, a toast explains that payment cannot complete and
                    // nothing loads.
                    if ( ! MDApplication.getInstance().getWXAPI().isWXAppInstalled() ) {
                        ToastUtils.showToast("您未安装微信,无法完成支付");
                    } else {
                        final Map<String, String> extraHeaders = new HashMap<String, String>();
                        // The Referer comes from WebViewUtils.getShopHeader applied to the
                        // resource link, so this branch depends on the details having arrived.
                        extraHeaders.put("Referer", WebViewUtils.getShopHeader(mResH5Details.link_url));
                        view.loadUrl(url, extraHeaders);
                    }
                } else {
                    // 其他链接在当前WebView中加载
                    view.loadUrl(url);
                }
                // Every branch returns true, so the WebView never handles a URL on its own. Plain
                // links are loaded explicitly above.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // WebViewUtils.onLoad runs after each finished page, before the spinner is
                // cleared.
                WebViewUtils.onLoad(wv_welfare, url);
                srl_welfare.setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_more:
                onMore();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_back:
                // Handled the same way as the hardware back key in onKeyDown.
                if (null != wv_welfare && wv_welfare.canGoBack()) {
                    goBack();
                } else {
                    finish();
                }
                break;
        }
        UserUtils.disableView(view);
    }

    /*返回键(实体键)*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != wv_welfare && wv_welfare.canGoBack()) {
                goBack();
            } else {
                finish();
            }
            // The back key is consumed here and never reaches super, so the activity's default
            // back handling does not run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onApproveResp(Approve approve) {

    }

    @Override
    public void onGetResDetailsResp(ResH5Details resH5Details) {
        // Kept for onMore and the Referer header, and until it is set, sharing does nothing.
        this.mResH5Details = resH5Details;
        wv_welfare.loadUrl(SystemUtils.addUrlStamp(resH5Details.link_url));
        setViewText(R.id.tv_title, resH5Details.title);
    }

    @Override
    public void onError() {

    }

    /*从支付页面返回时跳过两页*/
    private void goBack() {
        // If the current URL contains either payment-page pattern, going back two entries skips
        // the page that opened it. Any other page steps back one.
        String curRoadUrl = wv_welfare.getUrl();
        if (curRoadUrl.contains("mclient.alipay.com/cashier/mobilepay.htm?") ||
            curRoadUrl.contains("https://store.shop.example/self/payTip.html?")) {
            wv_welfare.goBackOrForward(-2);
        } else {
            wv_welfare.goBack();
        }
    }
}
