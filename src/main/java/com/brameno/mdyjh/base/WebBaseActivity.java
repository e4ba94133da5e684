/*
 * Base screen hosting a WebView whose pages can ask for photos. A CameraEvent on the event bus
 * starts camera capture for code 0, or album picking with the code as the photo count, each behind
 * a permission request. The returned files are wrapped as TimeLinePost items and sent to the
 * presenter while a progress dialog shows. Uploaded URLs come back through onUploadTaskResp, are
 * joined with commas and passed to the page's uploadImg function. It also handles back navigation,
 * fullscreen custom views and WebView teardown.
 */
package com.brameno.mdyjh.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brameno.mdyjh.model.event.CameraEvent;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.presenter.WebBasePresenter;
import com.brameno.mdyjh.ui.activity.TakeCameraActivity;
import com.brameno.mdyjh.ui.view.GlideEngine;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.AndroidToJs;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.view.IWebBaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class WebBaseActivity extends BaseMvpActivity<WebBasePresenter> implements IWebBaseView {

    /**
     * Each code is used both for the permission request and for the launch that follows, so
     * onActivityResult routes on the same value.
     */
    private static final int REQ_CAMERA = 5501;
    private static final int REQ_ALBUM = 5502;
    protected ProcessDialog loadingDialog = null;

    protected WebView webView;
    protected View customView;
    protected FrameLayout fullscreenContainer;
    protected WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * -1 is MATCH_PARENT in both directions, so the overlay fills the decor view.
     */
    protected final static FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(-1, -1);

    @Override
    protected WebBasePresenter createPresenter() {
        return new WebBasePresenter(this);
    }

    private void onTakePhoto() {
        List<PermissionHelper.PermissionType> permissionTypeList = new ArrayList<>();
        permissionTypeList.add(PermissionHelper.PermissionType.CAMERA);
        permissionTypeList.add(PermissionHelper.PermissionType.IMAGES);
        // Camera and image access are asked for together; the string is a label passed to the
        // helper.
        PermissionHelper.requestPermissions(this, REQ_CAMERA, permissionTypeList, "拍照", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = TakeCameraActivity.newIntent(WebBaseActivity.this, 1);
                startActivityForResult(intent, REQ_CAMERA);
            }

            @Override
            public void onDenied() {
                Toast.makeText(WebBaseActivity.this, "需要相机和图片访问权限才能拍照", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * imageQuantity comes from the event code and is passed to the picker's setCount.
     */
    private void onAlbum(int imageQuantity) {
        List<PermissionHelper.PermissionType> permissionTypeList = new ArrayList<>();
        permissionTypeList.add(PermissionHelper.PermissionType.IMAGES);
        PermissionHelper.requestPermissions(this, REQ_ALBUM, permissionTypeList, "选择照片", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                EasyPhotos.createAlbum(WebBaseActivity.this, false, false, GlideEngine.getInstance())
                        .setCount(imageQuantity)
                        .setFileProviderAuthority("com.brameno.mdyjh.FileProvider")
                        .start(REQ_ALBUM);
            }

            @Override
            public void onDenied() {
                Toast.makeText(WebBaseActivity.this, "需要图片访问权限才能选择照片", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from a screen opened through the script bridge only reloads the page, whatever
        // the result.
        if (requestCode == AndroidToJs.REQ_WEBJS) {
            webView.reload();
        } else if (requestCode == REQ_CAMERA) {
            // data is read only for the camera screen's photo result code; any other result code
            // is ignored.
            if (resultCode == TakeCameraActivity.RESULT_PHOTO) {
                String mImagePath = data.getStringExtra("path");
                List<TimeLinePost> timeLinePostList = new ArrayList<>();
                final TimeLinePost resource = new TimeLinePost(1, mImagePath, "", 0);
                timeLinePostList.add(resource);
                if (mvpPresenter != null) {
                    showProgressDialog();
                    // A camera photo goes straight to onUploadPic, while album picks go to
                    // onGetUpdateToken; within this class only onUploadTaskResp and onError close
                    // the dialog.
                    mvpPresenter.onUploadPic(timeLinePostList);
                }
            }
        } else if (requestCode == REQ_ALBUM) {
            if (data != null) {
                // A missing or empty picker result uploads nothing and shows no dialog.
                ArrayList<Photo> resultPhoto = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhoto != null && resultPhoto.size() > 0) {
                    List<TimeLinePost> timeLinePostList = new ArrayList<>();
                    for (int i = 0; i < resultPhoto.size(); i++) {
                        final TimeLinePost resource = new TimeLinePost(1, resultPhoto.get(i).path, "", 0);
                        timeLinePostList.add(resource);
                    }
                    if (mvpPresenter != null) {
                        showProgressDialog();
                        mvpPresenter.onGetUpdateToken(timeLinePostList);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown, which also sends the visit report.
        webView.destroy();
        super.onDestroy();
    }

    protected void showProgressDialog() {
        if (loadingDialog == null) {
            // Created once and reused, so repeated uploads show the same dialog.
            loadingDialog = new ProcessDialog(mContext);
        }
        loadingDialog.show();
    }

    protected void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cameraCallBack(CameraEvent msg) {
        // Code 0 means camera; any other value, negative ones included, is used as the album
        // count.
        if (msg.getCode() == 0) {
            onTakePhoto();
        } else {
            onAlbum(msg.getCode());
        }
    }

    @Override
    public void onUploadTaskResp(List<TimeLinePost> result) {
        dismissProgressDialog();
        // Joins the URLs with commas, adding no separator before the first; e.g. a and b give
        // "a,b". Empty URLs before the first non-empty one leave no trace, and an empty result
        // calls nothing.
        String imageString = "";
        for (int i = 0; i < result.size(); i++) {
            if (TextUtils.isEmpty(imageString)) {
                imageString = result.get(i).resource_url;
            } else {
                imageString = imageString + "," + result.get(i).resource_url;
            }
        }
        if (!TextUtils.isEmpty(imageString)) {
            reload(imageString);
        }
    }

    protected void reload(String images) {
        // Posted to the WebView's queue; the joined string becomes one single-quoted argument to
        // the page's uploadImg.
        webView.post(() -> webView.loadUrl("javascript:uploadImg('" + images + "')"));
    }

    protected void goBack() {
        String url = webView.getUrl();
        // On the two listed payment pages it steps back two history entries instead of one.
        if (url.contains("mclient.alipay.com/cashier/mobilepay.htm?") || url.contains("https://store.company.example/self/payTip.html?")) {
            webView.goBackOrForward(-2);
        } else {
            webView.goBack();
        }
    }

    protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is shown at a time; a second request is dismissed at once through
        // its own callback.
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The holder is black and consumes every touch, so the page underneath gets no input while
        // the custom view is shown.
        this.fullscreenContainer = new FullscreenHolder(this.mContext);
        this.fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(this.fullscreenContainer, COVER_SCREEN_PARAMS);
        this.customView = view;
        setStatusBarVisibility(false);
        this.customViewCallback = callback;
    }

    protected void hideCustomView() {
        if (this.customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(this.fullscreenContainer);
        this.fullscreenContainer = null;
        this.customView = null;
        this.customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    protected void setStatusBarVisibility(boolean visible) {
        // setFlags with this mask changes only FLAG_FULLSCREEN: 0 clears it and the flag sets it.
        // Fullscreen lets the sensor rotate the screen, and leaving it locks portrait again.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (visible) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Besides the base class's posted PermissionHelper call, the results also go to
        // EasyPermissions with this activity as receiver, and every permission in the request,
        // granted or not, is passed to handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        for (String permission : permissions){
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

}
