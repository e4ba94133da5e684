/*
 * Full-screen preview of one remote image with actions to share it to WeChat chat or timeline, QQ
 * or DingTalk, or save it to the gallery. onCreate sizes the preview to a fixed aspect ratio and
 * loads it with Glide, and onClick sends each tap to one action. The WeChat, save and QQ actions
 * each download the image as a Bitmap through BitmapUtils and act in the download callback, while
 * DingTalk is sent the image url directly. QQ needs a local file, so the image is first saved into
 * file_path, and that file is deleted once QQ reports back.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.bumptech.glide.Glide;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.ToastUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SharePictureDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View mView;
    /**
     * Remote image url used by every action; it is set only in the constructor.
     */
    private String imageUrl;
    /**
     * Path of the local copy saved for QQ; written by onSaveImage and read by the QQ callbacks to
     * delete that file.
     */
    private String file_path;

    public static SharePictureDialog newInstance(Context context, String imageUrl) {
        return new SharePictureDialog(context, R.style.dialogStyle, imageUrl);
    }

    public SharePictureDialog(Context context, int themeResId, String imageUrl) {
        super(context, themeResId);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(context, R.layout.layout_dialog_share_image, null);
        setContentView(mView);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Unlike the bottom share menu, this dialog fills the whole window.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);

        ImageView iv_image = mView.findViewById(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();

        // Height is two thirds of the screen height and width keeps a 410:730 ratio with integer
        // division, e.g. a 1920 px screen gives height 1280 and width 1280*410/730 = 718.
        layoutParams.height = DensityUtils.getsScreenHeight(context) * 2 / 3;
        layoutParams.width = layoutParams.height * (410) / (730);
        iv_image.setLayoutParams(layoutParams);

        Glide.with(context).load(imageUrl).into(iv_image);

        setListener();
    }

    /**
     * Wires the action views; there are no visibility flags here, so the layout alone decides
     * which actions are shown.
     */
    private void setListener() {
        get(R.id.tv_friend).setOnClickListener(this);
        get(R.id.tv_weixin).setOnClickListener(this);
        get(R.id.tv_qq).setOnClickListener(this);
        get(R.id.tv_dd).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);
        get(R.id.tv_cancel).setOnClickListener(this);
    }

    private View get(int id){
        return mView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        // Both WeChat entries go through WXShare with a different scene: timeline for tv_friend,
        // chat session for tv_weixin.
        switch (view.getId()){
            case R.id.tv_cancel: // 取消
                dismiss();
                break;
            case R.id.tv_friend: // 微信朋友圈
                WXShare(SendMessageToWX.Req.WXSceneTimeline);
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
            case R.id.tv_save: // 保存图片
                onSave();
                break;
        }
    }

    private void shareDD(){
        // Returns with a toast if DingTalk is not installed; otherwise the remote url itself is
        // sent, with no download or permission request.
        IDDShareApi ddShareApi = DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID", false);
        if (!ddShareApi.isDDAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.dd_install));
            return;
        }

        DDImageMessage imageMessage = new DDImageMessage();
        imageMessage.mImageUrl = imageUrl;

        // 初始化一个DDMediaMessage对象，并将DDImageMessage实例传递给它
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = imageMessage;

        // 构造一个Req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        // 向钉钉客户端发送Req
        ddShareApi.sendReq(req);

        dismiss();
    }

    /**
     * Asks for storage permission, then downloads the image and saves it through
     * BitmapUtils.saveBitmap; a non-empty path counts as saved, and the gallery is then told about
     * the file. The result toast and dismiss happen in onCompleted, which reads the saved flag set
     * in onNext, while a download error toasts failure and dismisses. On denial only a toast is
     * shown and the dialog stays open.
     */
    private void onSave() {
        List<PermissionHelper.PermissionType> permissionList = new ArrayList<>();
        permissionList.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions((Activity) context, 9, permissionList,
                "保存图片", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        BitmapUtils.downloadImage(imageUrl, new Subscriber<Bitmap>() {
                            // Per-download flag so onCompleted can tell a written file from an
                            // empty path or a download that emitted nothing.
                            private boolean saved;

                            @Override
                            public void onCompleted() {
                                ToastUtils.showToast(saved ? "保存成功" : "保存失败");
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast("保存失败");
                                dismiss();
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                String filePath = BitmapUtils.saveBitmap(bitmap);
                                if (!TextUtils.isEmpty(filePath)) {
                                    BitmapUtils.updateAlbum(context, filePath);
                                    saved = true;
                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showToast("需要存储权限才能保存图片");
                    }
                });
    }

    /** 分享到微信 */
    private void WXShare(final int scene) {
        // Returns with a toast if WeChat is missing. Otherwise the image is downloaded and sent
        // from onNext; a download error only dismisses, so nothing is shared.
        IWXAPI wxApi = MDApplication.getInstance().getWXAPI();
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(context.getString(R.string.wx_install));
            return;
        }

        BitmapUtils.downloadImage(imageUrl, new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                dismiss();
            }

            @Override
            public void onNext(Bitmap bitmap) {
                onShareWeiXin(bitmap, scene);
            }
        });
    }

    private void onShareWeiXin(Bitmap bit, int scene) {
        // WeChat receives the full bitmap as the image object plus a thumbnail built from the same
        // bitmap.
        WXImageObject imageObj = new WXImageObject(bit);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        if (bit != null) {
            byte[] thumb = BitmapUtils.bmpToByteArray(bit, true);
            msg.thumbData = thumb;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "img" followed by the current milliseconds, as built by buildTransaction
        // below.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        MDApplication.getInstance().getWXAPI().sendReq(req);

        // Dismissed right after sending, without waiting for WeChat's result.
        dismiss();
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * QQ shares a local file, so storage permission is requested here and again inside onSaveImage
     * before the image is saved; denial at either step shows a toast and leaves the dialog open.
     */
    private void shareQQ() {
        List<PermissionHelper.PermissionType> permissionList = new ArrayList<>();
        permissionList.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions((Activity) context, 9, permissionList,
                "分享图片", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onSaveImage();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showToast("需要存储权限才能分享图片");
                    }
                });
    }

    private void onSaveImage() {
        List<PermissionHelper.PermissionType> permissionList = new ArrayList<>();
        permissionList.add(PermissionHelper.PermissionType.STORAGE);
        PermissionHelper.requestPermissions((Activity) context, 9, permissionList,
                "保存图片", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        BitmapUtils.downloadImage(imageUrl, new Subscriber<Bitmap>() {
                            @Override
                            public void onCompleted() { }

                            @Override
                            public void onError(Throwable e) {
                                dismiss();
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // The path goes into the file_path field because the QQ callbacks
                                // delete the file through it; an empty path dismisses without
                                // sharing.
                                file_path = BitmapUtils.saveBitmap(bitmap);
                                if (!TextUtils.isEmpty(file_path)) {
                                    onShareQQ(file_path);
                                } else {
                                    dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showToast("需要存储权限才能分享图片");
                    }
                });
    }

    private void onShareQQ(String file) {
        Bundle bundle = new Bundle();
        // Image type with a local file path instead of a url, which is why the download and save
        // above are needed first.
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "幼教汇");

        ((Activity)context).runOnUiThread(() -> {
            Tencent mTencent = MDApplication.getInstance().getQQApi();

            mTencent.shareToQQ((Activity)context, bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    FileUtils.deleteFile(file_path);
                }

                @Override
                public void onError(UiError uiError) {
                    ToastUtils.showToast("分享失败");
                    FileUtils.deleteFile(file_path);
                }

                @Override
                public void onCancel() {
                    FileUtils.deleteFile(file_path);
                }
            });
        });

        dismiss();
    }
}
