/*
 * A bottom-anchored popup for one topic, offering follow or unfollow, report, delete, and share to
 * WeChat timeline or chat, QQ, DingTalk, or the clipboard. The caller builds it with a list
 * position and two flags, then calls setShare and setListener before showing it. onClick sends
 * each tap to one action. Follow sends a signed request and updates Is_Follow and its label from
 * the reply. Each share action records two analytics events, sends the content, dismisses the
 * popup and reports the position back through onShare.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Share;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.BuryReportUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicHomeBottom extends BasePopupWindow implements View.OnClickListener {
    /**
     * These codes are passed to BuryReportUtils as the share type; WeChat sharing uses either
     * SHARE_FRIEND or SHARE_WX.
     */
    private final int     SHARE_FRIEND = 1;
    private final int     SHARE_WX     = 2;
    private final int     SHARE_QQ     = 3;
    private final int     SHARE_DD     = 4;
    private final int     SHARE_COPY   = 5;

    private Context       mContext;
    private onClickListener mListener;
    /**
     * Created up front so setShare can assign its fields directly; until setShare runs, every
     * share action sends whatever defaults Share holds.
     */
    private Share         mShareDetails = new Share();
    private String        mTopicId;
    /**
     * 1 means followed and any other value means not followed; the follow reply overwrites it.
     */
    private int           Is_Follow;
    /**
     * Read only once, in bindViews: 1 shows the delete row and any other value hides it.
     */
    private int           Is_Delete;
    /**
     * Never changed after construction and passed back unchanged in every listener callback, so
     * the caller can find its list item.
     */
    private int           mPosition;

    public static TopicHomeBottom newInstance(Context context, int position, int Is_Follow, int Is_Delete) {
        return new TopicHomeBottom(context, position, Is_Follow, Is_Delete);
    }

    /**
     * bindViews and setListener run after super(context) and look up views in the popup layout, so
     * they depend on the content view that onCreateContentView supplies.
     */
    public TopicHomeBottom(Context context, int position, int Is_Follow, int Is_Delete) {
        super(context);
        mContext = context;
        setPopupGravity(Gravity.BOTTOM);
        setBackground(R.color.black40);
        mPosition = position;
        this.Is_Follow = Is_Follow;
        this.Is_Delete = Is_Delete;
        bindViews();
        setListener();
    }

    /**
     * Must be called before follow or share, because onFollow needs mTopicId and every share path
     * reads mShareDetails. The url fills the first MessageFormat argument of the url_topic_share
     * string resource with the topic id.
     */
    public void setShare(String topicId, String title, String image, String desc) {
        mTopicId      = topicId;
        mShareDetails.url   = MessageFormat.format(getContext().getString(R.string.url_topic_share), mTopicId);
        mShareDetails.title = title;
        mShareDetails.image = image;
        mShareDetails.desc  = desc;
    }

    public void setListener(onClickListener listener) {
        mListener = listener;
    }

    private void bindViews() {
        showFollowView();
        if (Is_Delete == 1) {
            findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_delete).setVisibility(View.GONE);
        }
    }

    /**
     * All nine views share this popup as their listener, so onClick must handle each id.
     */
    private void setListener() {
        findViewById(R.id.other_view).setOnClickListener(this);
        findViewById(R.id.ll_follow).setOnClickListener(this);
        findViewById(R.id.ll_report).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.tv_friend).setOnClickListener(this);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_dd).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_topic_home);
    }

    /**
     * Report and delete only pass the position to the listener and dismiss; this class does no
     * reporting or deleting itself. Follow leaves the popup open so the label can update in place.
     * Whichever branch runs, the tapped view is then passed to UserUtils.disableView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_view :
                dismiss();
                break;
            case R.id.ll_follow :
                onFollow();
                break;
            case R.id.ll_report :  // 举报
                if (null != mListener) {
                    mListener.onReport(mPosition);
                }
                dismiss();
                break;
            case R.id.ll_delete :
                if (null != mListener) {
                    mListener.onDelete(mPosition);
                }
                dismiss();
                break;
            case R.id.tv_friend:  // 朋友圈
                WXShare(SHARE_FRIEND);
                break;
            case R.id.tv_weixin:  // 微信好友
                WXShare(SHARE_WX);
                break;
            case R.id.tv_qq:      // QQ
                shareQQ();
                break;
            case R.id.tv_dd:      // 钉钉
                shareDD();
                break;
            case R.id.tv_copy:    // 复制链接
                copy();
                break;
        }
        UserUtils.disableView(v);
    }

    /**
     * When Is_Follow is 1, the followed label shows and the follow tips are hidden; otherwise the
     * tips show with the plain follow label.
     */
    private void showFollowView() {
        if (Is_Follow == 1) {
            ((TextView) findViewById(R.id.tv_follow)).setText("已关注");
            findViewById(R.id.tv_follow_tips).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_follow_tips).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_follow)).setText("关注");
        }
    }

    private void onFollow() {
        // With no topic id set, the tap does nothing and sends no request.
        if (TextUtils.isEmpty(mTopicId)) {
            return;
        }
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("talk_id", mTopicId);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        // The sign is built from the same eight values sent to onTopicFollow, token included, and
        // is MD5-hashed before sending. A parameter added or renamed in one place must also change
        // in the other.
        String sign = UserUtils.getPostSign(params);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callbacks can touch views.
        AppClient.getApiService().onTopicFollow(user_id, mTopicId, "YOUR_APP_ID", timestamp,
                "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<Approve>>() {
                    @Override
                    public void onNext(ResultResponse<Approve> result) {
                        // Only code 200 changes state. data.type 0 means the topic is now followed
                        // (Is_Follow becomes 1); any other type means unfollowed (0). The listener
                        // is told before the label is redrawn. Example: type 0 gives Is_Follow 1,
                        // so onFollow(position, 1) fires and the followed label shows.
                        if (result.code == 200) {
                            if (result.data.type == 0) {
                                Is_Follow = 1;
                            } else {
                                Is_Follow = 0;
                            }
                            if (null != mListener) {
                                mListener.onFollow(mPosition, Is_Follow);
                            }
                            showFollowView();
                        } else {
                            ToastUtils.showToast(result.msg);
                        }
                    }

                    // On a network or parse error, Is_Follow and the label stay as they were and
                    // only a toast is shown.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("关注失败，请稍后重试");
                    }
                });
    }

    /**
     * Does nothing except show a toast when WeChat is missing, and in that case the popup stays
     * open. Otherwise the image is downloaded first: on success it becomes the thumbnail, and on
     * error the share still goes out without one.
     */
    private void WXShare(final int type) {
        IWXAPI iwxapi = MDApplication.getInstance().getWXAPI();
        boolean installed = iwxapi.isWXAppInstalled();
        if (!installed) {
            ToastUtils.showToast(mContext.getString(R.string.wx_install));
            return;
        }

        BitmapUtils.downloadImage(mShareDetails.image, new Subscriber<Bitmap>() {
            @Override
            public void onError(Throwable e) {
                onShareWeiXin(null, type);
            }

            @Override
            public void onNext(Bitmap data) {
                onShareWeiXin(data, type);
            }

            @Override
            public void onCompleted() {}
        });
    }

    /**
     * The type is collapsed to SHARE_FRIEND or SHARE_WX, so any value other than SHARE_FRIEND is
     * recorded and sent as a chat share. Both analytics calls run before the request is sent.
     */
    private void onShareWeiXin(Bitmap bitmap, int type) {
        int share_type;
        if (type == SHARE_FRIEND) {
            share_type = SHARE_FRIEND;
        } else {
            share_type = SHARE_WX;
        }
        BuryReportUtils.onSaveUserPoint(mTopicId, share_type, null);
        BuryReportUtils.onSaveTopicShare(mTopicId, share_type);
        final String WEB_KEY = "webpage";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareDetails.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareDetails.title;
        msg.description = mShareDetails.desc;
        // A thumbnail is set only when the download produced a bitmap.
        if (null != bitmap) {
            msg.thumbData = BitmapUtils.bmpToByteArray(bitmap, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(WEB_KEY);
        req.message = msg;
        // SHARE_FRIEND posts to the timeline, and every other type goes to a chat session.
        req.scene = type == SHARE_FRIEND ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI iwxapi = MDApplication.getInstance().getWXAPI();
        iwxapi.sendReq(req);
        dismiss();
        if (null != mListener) {
            mListener.onShare(mPosition);
        }
    }

    /**
     * Appends the current milliseconds to the prefix. For example, "webpage" at 1234 ms gives
     * "webpage1234"; a null prefix gives just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * There is no install check here, and the image goes to QQ as a URL rather than being
     * downloaded. mContext must be an Activity, since it is cast both to run on the UI thread and
     * to start the share. The popup dismisses and onShare fires at once, without waiting for the
     * QQ result; onError is silent.
     */
    private void shareQQ() {
        BuryReportUtils.onSaveUserPoint(mTopicId, SHARE_QQ, null);
        BuryReportUtils.onSaveTopicShare(mTopicId, SHARE_QQ);
        final Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, mShareDetails.title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, mShareDetails.desc);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareDetails.url);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, mShareDetails.image);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "幼教汇");
        ((Activity)mContext).runOnUiThread(() ->
            MDApplication.getInstance().getQQApi().shareToQQ((Activity)mContext, bundle, new IUiListener() {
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
            })
        );
        dismiss();
        if (null != mListener) {
            mListener.onShare(mPosition);
        }
    }

    /**
     * Both analytics events are recorded before the install check, so they are saved even when
     * DingTalk is missing and the method returns early. The thumbnail is passed as a URL for
     * DingTalk to fetch.
     */
    private void shareDD() {
        BuryReportUtils.onSaveUserPoint(mTopicId, SHARE_DD, null);
        BuryReportUtils.onSaveTopicShare(mTopicId, SHARE_DD);
        IDDShareApi shareApi = DDShareApiFactory.createDDShareApi(mContext, "YOUR_DINGTALK_APP_ID", false);
        boolean isInstalled = shareApi.isDDAppInstalled();
        if (!isInstalled) {
            ToastUtils.showToast(mContext.getString(R.string.dd_install));
            return;
        }
        DDWebpageMessage webpageObject = new DDWebpageMessage();
        webpageObject.mUrl = mShareDetails.url;
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpageObject;
        mediaMessage.mTitle = mShareDetails.title;
        mediaMessage.mContent = mShareDetails.desc;
        mediaMessage.mThumbUrl = mShareDetails.image;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        shareApi.sendReq(req);
        dismiss();
        if (null != mListener) {
            mListener.onShare(mPosition);
        }
    }

    /**
     * Copies only the share url, as plain text, then confirms with a toast, dismisses and notifies
     * the listener like the other share paths.
     */
    private void copy() {

        BuryReportUtils.onSaveUserPoint(mTopicId, SHARE_COPY, null);
        BuryReportUtils.onSaveTopicShare(mTopicId, SHARE_COPY);
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", mShareDetails.url);
        cmb.setPrimaryClip(clip);
        ToastUtils.showToast(mContext.getString(R.string.copy_tips));
        dismiss();
        if (null != mListener) {
            mListener.onShare(mPosition);
        }
    }

    /**
     * Each callback receives the position given at construction. onFollow also receives the follow
     * state just set from the server reply.
     */
    public interface onClickListener {
        void onFollow(int position, int Is_Follow);
        void onReport(int position);
        void onDelete(int position);
        void onShare(int position);
    }
}
