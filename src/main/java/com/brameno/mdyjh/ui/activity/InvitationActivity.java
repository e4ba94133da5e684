/*
 * Shows an invitation web page and shares the current user's poster image to WeChat. The WebView
 * loads the invitation URL, and after each page load the user id is passed into the page by
 * script. A share tap first checks that WeChat is installed, then either uses the cached poster
 * URL or asks the presenter for it. The presenter replies through onGetUserPostUrlResp, which
 * caches the URL and continues the same share. The poster is then downloaded as a bitmap and sent
 * as an image message to the chosen scene.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.PostUrl;
import com.brameno.mdyjh.presenter.InvitationPresenter;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.IInvitationView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import rx.Subscriber;

public class InvitationActivity extends BaseMvpSlideActivity<InvitationPresenter> implements IInvitationView, View.OnClickListener {

    private WebView web_view;

    public PostUrl mPostUrl;

    @Override
    protected InvitationPresenter createPresenter() {
        return new InvitationPresenter(this);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, InvitationActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.layout_activity_invitation);
        TAG = "邀请好友";
    }

    @Override
    protected void bindViews() {
        initWebView();
    }

    @Override
    protected void processLogic() {
        web_view.loadUrl(SystemUtils.addUrlStamp(getString(R.string.url_invitation)));
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_weixin).setOnClickListener(this);
        get(R.id.tv_friend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_friend:
                // The scene number is passed unchanged into req.scene. In the WeChat SDK, 1 is the
                // timeline and 0 (below) is a one-to-one chat.
                WXShare(1);
                break;
            case R.id.tv_weixin:
                WXShare(0);
                break;

        }
        // Runs after every click, including the back button.
        UserUtils.disableView(v);
    }

    private void initWebView() {
        this.web_view = (WebView) get(R.id.web_view);
        WebViewUtils.initWebView(this, web_view);
        // The custom client keeps every link inside this WebView instead of handing it to another
        // app.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                InvitationActivity.this.web_view.loadUrl(url);
                // Returning true tells the WebView that the app handled the URL itself, which here
                // means loading it in the same view.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(web_view, url);
                // Fires after every finished page, including pages reached through links. Each
                // page therefore gets a call to its getUserId function, with the id inserted as
                // the argument.
                web_view.loadUrl("javascript:getUserId(" + MDApplication.getInstance().getUserInfo().user_id + ")");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    private void WXShare(int wxSceneFlag) {
        // WeChat must be installed before any network work starts; otherwise only a toast is
        // shown.
        if (!MDApplication.getInstance().getWXAPI().isWXAppInstalled()) {
            ToastUtils.showToast(getString(R.string.wx_install));
            return;
        }
        // A cached URL is reused across taps. A missing or empty one triggers a presenter request,
        // and the reply re-enters sharing through onGetUserPostUrlResp.
        if (mPostUrl != null && !TextUtils.isEmpty(mPostUrl.post_url)) {
            onShare(wxSceneFlag);
        } else if (mvpPresenter != null) {
            mvpPresenter.onGetUserPostUrl(wxSceneFlag);
        }

    }

    /**
     * The poster is downloaded before sharing. A failed download sends nothing and shows a message.
     */
    private void onShare(final int wxSceneFlag) {
        BitmapUtils.downloadImage(mPostUrl.post_url, new Subscriber<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                // Receives the downloaded bitmap; the scene flag comes from the tap that started
                // the share.
                onShareWeiXin(bitmap, wxSceneFlag);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("分享失败");
            }
        });
    }

    private void onShareWeiXin(Bitmap image, int flag) {
        // The full bitmap becomes the message body, and the same bitmap, converted to bytes,
        // becomes the thumbnail.
        WXImageObject imgObj = new WXImageObject(image);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        if (image != null) {
            msg.thumbData = BitmapUtils.bmpToByteArray(image, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id joins the type with the current millisecond time, so a clock value of
        // 12345 gives "img12345". A null type gives the digits alone.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = flag;
        MDApplication.getInstance().getWXAPI().sendReq(req);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    public void onGetUserPostUrlResp(PostUrl data, int wxSceneFlag) {
        // The reply is cached even when it is null or empty, so a later tap asks again. Sharing
        // goes ahead only when a URL is present.
        mPostUrl = data;
        if (data != null && !TextUtils.isEmpty(data.post_url)) {
            onShare(wxSceneFlag);
        }
    }

}
