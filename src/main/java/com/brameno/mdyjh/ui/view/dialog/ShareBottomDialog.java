/*
 * Bottom-sheet share menu that sends one link (url, title, description, thumbnail image and an
 * optional mini-program path held in a Share) to WeChat chat or timeline, QQ, DingTalk or the
 * clipboard, or hands off to a poster callback. The constructor flags decide which entries
 * onCreate makes visible, and onClick routes each tap to one channel method. Each channel method
 * reports a share event through BuryReportUtils when the Share has an id set by setShareBury,
 * sends its request, dismisses the dialog and then calls the OnShareBackListener if one is set.
 * WeChat sharing first downloads the image asynchronously, so its request goes out from the
 * download callback rather than from the click.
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
import android.view.Window;
import android.view.WindowManager;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Share;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.BuryReportUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import rx.Subscriber;

public class ShareBottomDialog extends Dialog implements View.OnClickListener {
    /**
     * Point types passed to BuryReportUtils.onSaveUserPoint to say which channel was used;
     * SHARE_FRIEND is the timeline and SHARE_WX the chat session.
     */
    private final int SHARE_FRIEND = 1;
    private final int SHARE_WX = 2;
    private final int SHARE_QQ = 3;
    private final int SHARE_DD = 4;
    private final int SHARE_COPY = 5;
    private final int SHARE_WXMIN = 28;

    private Context context;
    private View mView;
    private Share shareDetails;
    /**
     * Visibility flags for the menu entries, set only in the constructor and read only in
     * setListener() during onCreate, so they fix which entries are shown for the dialog's
     * lifetime.
     */
    private boolean weixin;
    private boolean friend;
    private boolean qq;
    private boolean copy;
    private boolean poster;
    private boolean dingding;

    /**
     * Factory that packs the link fields into a Share and applies the dialogStyle theme; dd maps
     * to the dingding flag. An empty applets_url means WeChat chat shares go out as a plain web
     * page instead of a mini program.
     */
    public static ShareBottomDialog newInstance(Context context, String url, String title, String image, String desc,
        String applets_url,  boolean weixin, boolean friend, boolean qq,
                                                boolean dd, boolean copy, boolean poster) {
        Share share = new Share(url, title, image, desc, applets_url);
        return new ShareBottomDialog(context, R.style.dialogStyle, share, weixin, friend, qq, dd, copy, poster);
    }

    /**
     * Sets the id and type used for share reporting; every channel reports only when id is
     * non-empty, so without this call nothing is reported. It must run before the user taps a
     * channel to take effect, and type is stored on the Share but not read by this class.
     */
    public void setShareBury(String project_id, int use_type) {
        if (shareDetails != null) {
            shareDetails.id = project_id;
            shareDetails.type = use_type;
        }
    }

    public ShareBottomDialog(Context context, int themeResId, Share share,  boolean weixin, boolean friend,
                              boolean qq, boolean dd, boolean copy, boolean poster) {
        super(context, themeResId);
        this.context = context;
        this.shareDetails = share;
        this.weixin = weixin;
        this.friend = friend;
        this.qq = qq;
        this.copy= copy;
        this.poster = poster;
        this.dingding = dd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is inflated here, so get() and the private setListener() can only run
        // after this line; before it mView is still null.
        mView = View.inflate(context, R.layout.layout_dialog_share, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Anchors the dialog to the bottom edge at full width and content height; clearing the
        // decor view padding lets the sheet span edge to edge.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        setListener();
    }

    private OnSharePosterListener mOnSharePosterListener;
    /**
     * Public overload storing the poster callback; it is separate from the private setListener()
     * that wires the views.
     */
    public void setListener(OnSharePosterListener listener) {
        this.mOnSharePosterListener = listener;
    }

    /**
     * Shows only the entries whose flag is true, leaving the rest at the layout's default
     * visibility, then registers this dialog as the click handler for every entry, including
     * v_other, which acts like cancel.
     */
    private void setListener() {
        if (weixin) { get(R.id.tv_weixin).setVisibility(View.VISIBLE); }
        if (qq) {  get(R.id.tv_qq).setVisibility(View.VISIBLE); }
        if (friend) {  get(R.id.tv_friend).setVisibility(View.VISIBLE);  }
        if (dingding) {get(R.id.tv_dd).setVisibility(View.VISIBLE); }
        if (copy) { get(R.id.tv_copy).setVisibility(View.VISIBLE); }
        if (poster) { get(R.id.tv_poster).setVisibility(View.VISIBLE); }

        get(R.id.v_other).setOnClickListener(this);
        get(R.id.tv_friend).setOnClickListener(this);
        get(R.id.tv_weixin).setOnClickListener(this);
        get(R.id.tv_qq).setOnClickListener(this);
        get(R.id.tv_dd).setOnClickListener(this);
        get(R.id.tv_poster).setOnClickListener(this);
        get(R.id.tv_copy).setOnClickListener(this);
        get(R.id.tv_cancel).setOnClickListener(this);
    }

    private View get(int id){
        return mView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        // Both WeChat entries go through WXShare and differ only in the scene constant: timeline
        // for tv_friend, chat session for tv_weixin.
        switch (view.getId()){
            case R.id.v_other:
            case R.id.tv_cancel: // 取消
                dismiss();
                break;
            case R.id.tv_friend: // 微信朋友圈
                WXShare(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case  R.id.tv_copy: // 复制链接
                copy();
                break;
            case R.id.tv_dd:  // 钉钉好友分享
                shareDD();
                break;
            case R.id.tv_weixin: // 微信好友分享
                WXShare(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.tv_qq: // QQ分享
                shareQQ();
                break;
            case R.id.tv_poster: // 海报分享
                onSharePoster();
                break;
        }
    }

    /**
     * Returns with a toast if WeChat is not installed; otherwise downloads shareDetails.image and
     * sends from the callback. Both success and failure go on to share: failure passes a null
     * bitmap, so the message is sent without a thumbnail. The dialog stays open until a callback
     * path dismisses it.
     */
    private void WXShare(final int scene) {
        IWXAPI wxApi = MDApplication.getInstance().getWXAPI();
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.wx_install));
            return;
        }
        BitmapUtils.downloadImage(shareDetails.image, new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                // A chat-session share with a non-empty applets_url goes out as a mini program;
                // the timeline, or an empty applets_url, falls back to a web page. For example
                // WXSceneTimeline with applets_url set still takes the web page branch.
                if (scene == SendMessageToWX.Req.WXSceneSession && !TextUtils.isEmpty(shareDetails.applets_url)) {
                    shareWXMin(null);
                } else {
                    onShareWeiXin(null, scene);
                }
            }

            @Override
            public void onNext(Bitmap bitmap) {
                if (scene == SendMessageToWX.Req.WXSceneSession && !TextUtils.isEmpty(shareDetails.applets_url)) {
                    shareWXMin(bitmap);
                } else {
                    onShareWeiXin(bitmap, scene);
                }
            }
        });
    }

    private void onShareWeiXin(Bitmap bit, int scene) {
        // The report type follows the scene: the timeline gives SHARE_FRIEND (1), any other scene
        // SHARE_WX (2).
        int userpoint_type = (scene == SendMessageToWX.Req.WXSceneTimeline) ? SHARE_FRIEND : SHARE_WX;

        if (!TextUtils.isEmpty(shareDetails.id)) {
            BuryReportUtils.onSaveUserPoint(shareDetails.id, userpoint_type, null);  // 分享
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareDetails.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareDetails.title;
        msg.description = shareDetails.desc;
        // A thumbnail is attached only when the download produced a bitmap.
        if (bit != null) {
            byte[] thumb = BitmapUtils.bmpToByteArray(bit, true);
            msg.thumbData = thumb;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        MDApplication.getInstance().getWXAPI().sendReq(req);
        // The dialog is dismissed right after sendReq and before the back listener runs, without
        // waiting for any result from WeChat.
        dismiss();

        if (mOnShareBackListener != null) {
            mOnShareBackListener.shareBack();
        }
    }

    /**
     * Poster sharing is left entirely to the caller's listener; this path reports nothing and does
     * not call the back listener.
     */
    private void onSharePoster() {
        if (mOnSharePosterListener != null) {
            mOnSharePosterListener.sharePosterListener();
        }
        dismiss();
    }

    /**
     * Builds a request tag from a type and the clock, e.g. type "webpage" at 12345 ms gives
     * "webpage12345"; a null type yields just the millisecond count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** QQ方式分享 */
    private void shareQQ() {
        // The report is saved before the share is sent, so it is recorded even if the user later
        // cancels in QQ.
        if (!TextUtils.isEmpty(shareDetails.id)) {
            BuryReportUtils.onSaveUserPoint(shareDetails.id, SHARE_QQ, null);  // 分享
        }
        Bundle bundle = new Bundle();
        // The default type shares a link card with title, summary, target url and the remote image
        // url, so no download is needed for QQ.
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareDetails.title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDetails.desc);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareDetails.url);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareDetails.image);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "幼教汇");

        ((Activity)context).runOnUiThread(() -> {
            Tencent qqapi = MDApplication.getInstance().getQQApi();
            qqapi.shareToQQ((Activity)context, bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    ToastUtils.showToast("分享成功");
                }

                @Override
                public void onError(UiError uiError) { }
                @Override
                public void onCancel() {
                    ToastUtils.showToast("分享取消");
                }
            });
        });

        dismiss();

        if (mOnShareBackListener != null) {
            mOnShareBackListener.shareBack();
        }
    }

    private void shareDD(){
        if (!TextUtils.isEmpty(shareDetails.id)) {
            BuryReportUtils.onSaveUserPoint(shareDetails.id, SHARE_DD, null);  // 分享
        }
        // The API handle is created on every tap; when DingTalk is missing the method returns with
        // a toast, after the report above has already been saved.
        IDDShareApi ddShareApi = DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID", false);
        if (!ddShareApi.isDDAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.dd_install));
            return;
        }

        DDWebpageMessage msg = new DDWebpageMessage();
        msg.mUrl = shareDetails.url;

        // DingTalk receives the link as a web page with title, description and a thumbnail url
        // rather than downloaded image data.
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = msg;
        mediaMessage.mTitle = shareDetails.title;
        mediaMessage.mContent = shareDetails.desc;
        mediaMessage.mThumbUrl = shareDetails.image;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        ddShareApi.sendReq(req);

        dismiss();

        if (mOnShareBackListener != null) {
            mOnShareBackListener.shareBack();
        }
    }

    private void copy(){
        if (!TextUtils.isEmpty(shareDetails.id)) {
            BuryReportUtils.onSaveUserPoint(shareDetails.id, SHARE_COPY, null);  // 分享
        }
        // Only the url is copied to the clipboard as plain text; title and description are not
        // included.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", shareDetails.url);
        cmb.setPrimaryClip(clipData);
        ToastUtils.showToast(context.getString(R.string.copy_tips));
        dismiss();

        if (mOnShareBackListener != null) {
            mOnShareBackListener.shareBack();
        }
    }

    /** 微信好友的小程序 */
    private void shareWXMin(Bitmap bit) {
        // Reached only from WXShare for chat-session shares with a non-empty applets_url; it
        // reports with point type SHARE_WXMIN.
        if (!TextUtils.isEmpty(shareDetails.id)) {
            BuryReportUtils.onSaveUserPoint(shareDetails.id, SHARE_WXMIN, null);  // 分享
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareDetails.url;
        // Targets the released mini program; path is the in-program page taken from applets_url,
        // while webpageUrl carries the share url alongside it.
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        miniProgramObj.path = shareDetails.applets_url;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareDetails.title;
        msg.description = shareDetails.desc;
        if (bit != null) {
            byte[] thumb = BitmapUtils.bmpToByteArray(bit, true);
            msg.thumbData = thumb;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // The scene is fixed to the chat session, matching the only branch that calls this method.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        MDApplication.getInstance().getWXAPI().sendReq(req);

        dismiss();
        if (mOnShareBackListener != null) {
            mOnShareBackListener.shareBack();
        }
    }

    /**
     * Optional callback run after a channel has sent its request and dismissed the dialog; the
     * poster and cancel paths do not call it.
     */
    private OnShareBackListener mOnShareBackListener;
    public void setShareBackListener(OnShareBackListener listener) {
        this.mOnShareBackListener = listener;
    }
    public interface OnShareBackListener {
        void shareBack();
    }

    /**
     * Callback for the poster entry; apart from calling it the dialog only dismisses itself for
     * that entry.
     */
    public interface OnSharePosterListener {
        void sharePosterListener();
    }
}
