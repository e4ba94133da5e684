package com.brameno.mdyjh.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Share;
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

/**
 * Shares one link to WeChat (type 0 friends, 1 moments), QQ or DingTalk, or copies it, the way
 * ShareBottomDialog does, for callers that have no dialog (the web pages' bridge).
 */
public class ShareUtils {

    /**
     * The install check comes before the thumbnail download; a failed download still shares,
     * without a thumbnail. A friends share with an applets_url goes out as a mini program card.
     */
    public static void WXShare(final Context context, final Share share, int type) {
        IWXAPI wxApi = MDApplication.getInstance().getWXAPI();
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.wx_install));
            return;
        }
        final int scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        BitmapUtils.downloadImage(share.image, new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                sendWX(share, null, scene);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                sendWX(share, bitmap, scene);
            }
        });
    }

    private static void sendWX(Share share, Bitmap bit, int scene) {
        WXMediaMessage msg;
        if (scene == SendMessageToWX.Req.WXSceneSession && !TextUtils.isEmpty(share.applets_url)) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = share.url;
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
            miniProgramObj.path = share.applets_url;
            msg = new WXMediaMessage(miniProgramObj);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = share.url;
            msg = new WXMediaMessage(webpage);
        }
        msg.title = share.title;
        msg.description = share.desc;
        if (bit != null) {
            msg.thumbData = BitmapUtils.bmpToByteArray(bit, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        MDApplication.getInstance().getWXAPI().sendReq(req);
    }

    /**
     * QQ gets the image as a remote address. context must be an Activity.
     */
    public static void shareQQ(final Context context, Share share) {
        final Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, share.title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, share.desc);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, share.url);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, share.image);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "幼教汇");
        ((Activity) context).runOnUiThread(() -> {
            Tencent qqapi = MDApplication.getInstance().getQQApi();
            qqapi.shareToQQ((Activity) context, bundle, new IUiListener() {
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
    }

    public static void shareDD(Context context, Share share) {
        IDDShareApi ddShareApi = DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID", false);
        if (!ddShareApi.isDDAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.dd_install));
            return;
        }
        DDWebpageMessage msg = new DDWebpageMessage();
        msg.mUrl = share.url;
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = msg;
        mediaMessage.mTitle = share.title;
        mediaMessage.mContent = share.desc;
        mediaMessage.mThumbUrl = share.image;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        ddShareApi.sendReq(req);
    }

    /**
     * Only the link is copied.
     */
    public static void copy(Context context, Share share) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", share.url));
        ToastUtils.showToast(context.getString(R.string.copy_tips));
    }
}
