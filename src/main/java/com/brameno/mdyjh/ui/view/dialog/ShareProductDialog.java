/*
 * Bottom sheet that shares one product through WeChat (chat, timeline or a mini-program card), QQ,
 * DingTalk, the clipboard, or a poster image made by the server. The Share object given at
 * construction supplies url, title, image, desc and applets_url to every channel, while product
 * id, type and partner key are used only by the poster request. onCreate must run, through show,
 * before any click, because it inflates mView and routes every button to onClick, which calls one
 * channel method. Each channel closes the sheet after sending, except that WeChat and DingTalk
 * leave it open when their app is missing. The poster path closes it first and keeps its own
 * loading dialog up until the network call ends.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Share;
import com.brameno.mdyjh.model.SharePost;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareProductDialog extends Dialog implements View.OnClickListener {

    /**
     * Appended into the signed string for the poster request and also sent as a request argument,
     * so changing it changes every sign.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private Context context;
    private View mView;
    private Share shareDetails;
    private String mProductId;
    /**
     * Partner key used only in the poster request; if it is null, StringBuffer appends the text
     * "null" into the signed string.
     */
    private String mPartnerUmk;
    /**
     * Holds the constructor's source_type and is used only in the poster request and its
     * signature.
     */
    private int mProductType;

    private ProcessDialog loadingDialog = null; // loading框

    /**
     * Only stores the arguments; views are built later in onCreate.
     */
    public ShareProductDialog(Context context, int themeResId, String product_id, int source_type, String partner_umk, Share body) {
        super(context, themeResId);
        this.context = context;
        this.mProductId = product_id;
        this.mProductType = source_type;
        this.mPartnerUmk = partner_umk;
        this.shareDetails = body;
    }

    /**
     * Packs the five share fields into a Share and applies the dialogStyle theme; type becomes
     * mProductType.
     */
    public static ShareProductDialog newInstance(Context context, String product_id, int type,
                                                 String partner_umk, String url, String title,
                                                 String image, String desc, String applets_url) {
        Share body = new Share(url, title, image, desc, applets_url);
        return new ShareProductDialog(context, R.style.dialogStyle, product_id, type, partner_umk, body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in mView because get() looks up every button inside it.
        mView = View.inflate(context, R.layout.layout_dialog_share_product, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        // Anchors the window to the bottom at full screen width; zero decor padding lets the
        // layout reach both edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        setListener();
    }

    /**
     * Every id here must exist in layout_dialog_share_product, since get() would return null and
     * the listener call would throw.
     */
    private void setListener() {
        get(R.id.v_other).setOnClickListener(this);
        get(R.id.tv_friend).setOnClickListener(this);
        get(R.id.tv_weixin).setOnClickListener(this);
        get(R.id.tv_qq).setOnClickListener(this);
        get(R.id.tv_dd).setOnClickListener(this);
        get(R.id.tv_poster).setOnClickListener(this);
        get(R.id.tv_copy).setOnClickListener(this);
        get(R.id.tv_cancel).setOnClickListener(this);
    }

    private View get(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // tv_friend posts to the WeChat timeline and tv_weixin to a WeChat chat; tv_cancel and the
        // outer v_other area both only close the dialog.
        switch (v.getId()) {
            case R.id.tv_friend:
                WXShare(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.tv_weixin:
                WXShare(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.tv_qq:
                shareQQ();
                break;
            case R.id.tv_dd:
                shareDD();
                break;
            case R.id.tv_copy:
                copy();
                break;
            case R.id.tv_cancel:
            case R.id.v_other:
                dismiss();
                break;
            case R.id.tv_poster:
                onSharePoster();
                break;
            default:
                break;
        }
    }

    /**
     * 微信分享
     */
    private void WXShare(final int scene) {
        // When WeChat is missing, only a toast is shown and the sheet stays open, so the user can
        // pick another channel.
        boolean isInstall = MDApplication.getInstance().getWXAPI().isWXAppInstalled();
        if (!isInstall) {
            ToastUtils.showToast(context.getString(R.string.wx_install));
            return;
        }
        // The thumbnail is fetched asynchronously; both success and failure still share, the
        // failure path just has no thumbnail.
        BitmapUtils.downloadImage(shareDetails.image, new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A chat share becomes a mini-program card when applets_url is non-empty; a
                // timeline share, or an empty applets_url, falls back to a web page card.
                if (scene == SendMessageToWX.Req.WXSceneSession &&
                        !TextUtils.isEmpty(shareDetails.applets_url)) {
                    shareWXMin(null);
                } else {
                    onShareWeiXin(null, scene);
                }
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // Same choice as in onError, now with the downloaded bitmap; e.g. a timeline share
                // with applets_url set still goes to onShareWeiXin.
                if (scene == SendMessageToWX.Req.WXSceneSession &&
                        !TextUtils.isEmpty(shareDetails.applets_url)) {
                    shareWXMin(bitmap);
                } else {
                    onShareWeiXin(bitmap, scene);
                }
            }
        });
    }

    /**
     * Builds a web page card from url, title and desc; a null bitmap just leaves thumbData unset.
     * The request goes through the application-wide WeChat API, then the sheet closes.
     */
    private void onShareWeiXin(Bitmap bitmap, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareDetails.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareDetails.title;
        msg.description = shareDetails.desc;
        if (bitmap != null) {
            // Converted to bytes because WXMediaMessage carries its thumbnail as raw data, not as
            // a Bitmap.
            byte[] imageBytes = BitmapUtils.bmpToByteArray(bitmap, true);
            msg.thumbData = imageBytes;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        MDApplication.getInstance().getWXAPI().sendReq(req);
        dismiss();
    }

    /**
     * Tags a request with its type plus the current time in milliseconds, e.g. "webpage" at 1234
     * ms gives "webpage1234"; a null type gives only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * QQ takes the image as a URL, so nothing is downloaded here and there is no install check.
     * The context must be an Activity, since it is cast both to post to the UI thread and to call
     * shareToQQ.
     */
    private void shareQQ() {
        final Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "幼教汇");
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareDetails.title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDetails.desc);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareDetails.url);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareDetails.image);
        ((Activity) context).runOnUiThread(() -> {
            // onComplete and onCancel each show a toast; onError shows nothing.
            MDApplication.getInstance().getQQApi().shareToQQ((Activity) context, bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    ToastUtils.showToast("分享成功");
                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {
                    ToastUtils.showToast("分享取消");
                }
            });
        });
        // Runs right after the share is posted, without waiting for the QQ result.
        dismiss();
    }

    /**
     * 钉钉分享
     */
    private void shareDD() {
        // A new DingTalk API handle is created on every tap rather than kept in a field.
        IDDShareApi mIDDShareApi = DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID", false);
        boolean isInstall = mIDDShareApi.isDDAppInstalled();
        if (!isInstall) {
            ToastUtils.showToast(context.getString(R.string.dd_install));
            return;
        }
        // DingTalk also receives the thumbnail as a URL, so unlike WeChat no bitmap download is
        // needed.
        DDWebpageMessage webPageMessage = new DDWebpageMessage();
        webPageMessage.mUrl = shareDetails.url;

        DDMediaMessage mMediaMessage = new DDMediaMessage();
        mMediaMessage.mMediaObject = webPageMessage;
        mMediaMessage.mTitle = shareDetails.title;
        mMediaMessage.mContent = shareDetails.desc;
        mMediaMessage.mThumbUrl = shareDetails.image;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mMediaMessage;
        mIDDShareApi.sendReq(req);
        dismiss();
    }

    /**
     * 微信小程序分享
     */
    private void shareWXMin(Bitmap bitmap) {
        // The card opens the applets_url path, with url kept in webpageUrl; the scene is fixed to
        // a chat, whatever the caller's scene was.
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = shareDetails.url;
        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
        miniProgramObject.path = shareDetails.applets_url;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = shareDetails.title;
        msg.description = shareDetails.desc;
        if (bitmap != null) {
            byte[] imageBytes = BitmapUtils.bmpToByteArray(bitmap, true);
            msg.thumbData = imageBytes;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MDApplication.getInstance().getWXAPI().sendReq(req);
        dismiss();
    }

    /**
     * Copies only the share url as plain text, shows a toast, then closes.
     */
    private void copy() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", shareDetails.url);
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clip);
        // 显示消息
        ToastUtils.showToast(context.getString(R.string.copy_tips));
        dismiss();
    }

    /**
     * Closes the share sheet first, then shows a separate loading dialog that stays until the
     * poster request ends. With no logged-in user id it hides the loader and returns without any
     * message.
     */
    private void onSharePoster(){
        dismiss();
        showProgressDialog();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        if(TextUtils.isEmpty(user_id)){
            dismissProgressDialog();
            return;
        }
        final String timestamp = SystemUtils.getTimestamp();
        final String client_id = SystemUtils.getSystemVersion();
        final String app_version = SystemUtils.getAppVersion();
        final String is_share = "1";
        // Signed input order: user_id, type, product id, partner key, url, key, timestamp,
        // is_share, app version, client_id. E.g. type 3 is appended as the digit "3"; reordering
        // or adding a field changes the MD5.
        StringBuffer sb = new StringBuffer();
        sb.append(user_id);
        sb.append(mProductType);
        sb.append(mProductId);
        sb.append(mPartnerUmk);
        sb.append(shareDetails.url);
        sb.append(SIGN_KEY);
        sb.append(timestamp);
        sb.append(is_share);
        sb.append(app_version);
        sb.append(client_id);
        final String sign = MD5Utils.md5(sb.toString());
        // Sends the same fields plus the MD5 sign; the call runs on the IO scheduler and its
        // result comes back on the main thread, where dialogs and toasts can be shown.
        AppClient.getApiService().onGetSharePost(user_id, mProductType, mProductId,
                mPartnerUmk, shareDetails.url, SIGN_KEY, timestamp, is_share, app_version, client_id, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<SharePost>>() {
                    @Override
                    public void onNext(ResultResponse<SharePost> result) {
                        // A poster opens only when code is 200, data is present and share_post_url
                        // is non-empty; any other reply shows a failure toast. The loader is
                        // hidden on both branches.
                        if(result.code == 200 && result.data != null && !TextUtils.isEmpty(result.data.share_post_url)){
                            SharePictureDialog.newInstance(context, result.data.share_post_url).show();
                        }else{
                            ToastUtils.showToast("生成海报失败");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("生成海报失败");
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 数据加载中Dialog
     */
    private void showProgressDialog() {
        // Created once and reused by later poster requests.
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(context, "请稍等", false);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when the loader was never created or is already hidden, so the early return
        // and both callbacks can all call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
