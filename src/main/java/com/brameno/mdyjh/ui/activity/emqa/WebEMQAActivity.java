/*
 * Hosts a WebView page whose URL comes from the "url" intent extra, and acts as the native side
 * for that page. File-chooser requests from the page go to WebCameraHelper, and QR scan results
 * and uploaded image URLs are sent back by loading URLs built from string resources with the value
 * escaped. A WXPayEvent on the EventBus starts an image edit: a permission request in onEditHead,
 * a bottom menu, the camera or gallery, a crop, a presenter call for an upload token, the upload,
 * and finally onUpdateImageResp. The EventBus registration made in loadViewLayout is undone in
 * onDestroy.
 */
package com.brameno.mdyjh.ui.activity.emqa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.event.WXPayEvent;
import com.brameno.mdyjh.presenter.emqa.EMQAWebPresenter;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.AndroidToJs;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebCameraHelper;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.emqa.IEMQAWebView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class WebEMQAActivity extends BaseMvpSlideActivity<EMQAWebPresenter> implements
        IEMQAWebView, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private WebView web_view;
    private String url;
    private final int RC_CAMERA_PERM = 3001;
    /**
     * Codes 11 to 13 are matched in onActivityResult; camera and gallery results both lead to a
     * crop that comes back under code 13.
     */
    private final int PHOTO_REQUEST_CAMERA = 11;            //拍照
    private final int PHOTO_REQUEST_GALLERY = 12;           //相册
    private final int REQUEST_CROP_PHOTO = 13;              //截图
    /**
     * Created on the first upload and reused; it is shown before the token request and dismissed
     * on upload success or error.
     */
    private ProcessDialog loadingDialog = null;
    private BottomMenuDialog headDialog = null;

    public static Intent newIntent(Context mContext, String url) {
        Intent intent = new Intent(mContext, WebEMQAActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_web_emqa);
        // Registered here so editHeaderPic can receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected EMQAWebPresenter createPresenter() {
        return new EMQAWebPresenter(this);
    }

    @Override
    protected void bindViews() {
        initWebView();
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            // The URL passes through SystemUtils.addUrlStamp before loading; nothing loads when
            // there is no intent.
            web_view.loadUrl(SystemUtils.addUrlStamp(url));
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.tv_close).setOnClickListener(this);
        get(R.id.iv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                onShare();
                break;
            case R.id.tv_back:
                // The back text steps through WebView history first and closes the screen only
                // when there is no earlier page, as the hardware back key does in onKeyDown.
                if (web_view != null && web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_close:
                finish();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onShare() {

    }

    private void initWebView() {
        web_view = get(R.id.web_view);
        WebViewUtils.initWebView(this, web_view);
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded into this same WebView and true is returned, so links
                // open here rather than in another app.
                web_view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(web_view, url);
                // Measuring with UNSPECIFIED specs makes the WebView work out its full content
                // size after each page finishes.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                web_view.measure(w, h);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 on, the request-based overload below handles errors, and its super
                // call forwards main-frame errors to this legacy method; returning here keeps the
                // error page from being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                web_view.loadUrl("about:blank");            //webview加载空白页面
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures bring up the error page; failed sub-resources such as
                // images leave the page as it is.
                if (request.isForMainFrame()) {
                    showErrorPage();
                    web_view.loadUrl("about:blank");       //webview加载空白页面
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        web_view.setWebChromeClient(new FileWebChromeClient());
    }


    /**
     * Routes the page's file inputs to WebCameraHelper's shared instance, storing the WebView
     * callback there before any picker opens.
     */
    class FileWebChromeClient extends WebChromeClient {

        /***
         * 文件选择，定义变量 mUploadMessage
         * */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // The callback is stored first so that WebCameraHelper's result handling, fed from
            // onActivityResult, can deliver the chosen file.
            WebCameraHelper.getInstance().mUploadMessage = uploadMsg;
            WebCameraHelper.getInstance().showOptions(WebEMQAActivity.this);
        }

        /***
         * 文件选择，定义变量 mUploadMessage
         * */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            WebCameraHelper.getInstance().mUploadMessage = uploadMsg;
            // An accept type containing "video" goes straight to camera capture; any other type,
            // including an empty one, shows the full list of options.
            if (acceptType.contains("video")) {
                WebCameraHelper.getInstance().showCameraCapture(WebEMQAActivity.this);
            } else {
                WebCameraHelper.getInstance().showOptions(WebEMQAActivity.this);
            }
        }

        /***
         * 文件选择
         * */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            WebCameraHelper.getInstance().mUploadCallbackAboveL = uploadMsg;
            if (fileChooserParams != null) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                // Only the first accept type is checked, and null params or an empty array fall
                // through to the list of options. Returning true tells WebView that the app will
                // invoke the callback.
                if (acceptTypes.length > 0 && acceptTypes[0].contains("video")) {
                    WebCameraHelper.getInstance().showCameraCapture(WebEMQAActivity.this);
                    return true;
                }
            }
            WebCameraHelper.getInstance().showOptions(WebEMQAActivity.this);
            return true;
        }
    }

    @Override
    protected boolean enableErrorPage() {
        // Turns on the base class error page that showErrorPage displays from the WebView error
        // callbacks.
        return true;
    }

    @Override
    protected void onReStart() {
        // After an error the WebView holds about:blank, so goBack steps off that blank page.
        hideErrorPage();
        web_view.goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_view != null && web_view.canGoBack()) {
                web_view.goBack();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        web_view.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 截图
     *
     * @param uri 源图
     */
    private void startPhotoZoom(Context context, Uri uri, int outputX, int outputY) {
        // The presenter builds the crop intent; its result comes back under REQUEST_CROP_PHOTO.
        startActivityForResult(mvpPresenter.onGetPhotoZoomIntent(this, uri, outputX, outputY), REQUEST_CROP_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WebCameraHelper sees every result first, whatever its code, so file-chooser callbacks
        // are answered before the checks below.
        WebCameraHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        // The scan branch comes before the RESULT_OK check because the scanner replies with its
        // own result code.
        if (requestCode == AndroidToJs.REQ_SCAN && resultCode == ScanCodeActivity.RESULT_CODE_QR_SCAN) {
            if (null != data) {
                String result = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
                web_view.loadUrl(MessageFormat.format(getString(R.string.js_emqa_scan), escapeJsString(result)));
            }
        }
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (null != data) {
                // Gallery and camera images are cropped to a square as wide as the screen, e.g.
                // 1080 by 1080 on a display 1080 pixels wide.
                startPhotoZoom(this, data.getData(), DensityUtils.getScreenWidth(mContext), DensityUtils.getScreenWidth(mContext));
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // The camera branch reads the image Uri held by the presenter, not the returned data.
            startPhotoZoom(this, mvpPresenter.getImageUri(), DensityUtils.getScreenWidth(mContext), DensityUtils.getScreenWidth(mContext));
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            // The cropped file's path is taken from the presenter's crop Uri and sent off for an
            // upload token; the answer arrives in onGetUpdateTokenResp.
            String imgPath = FileUtils.getRealPathFromUri(this, mvpPresenter.getImageCropUri());
            if (mvpPresenter != null) {
                showProgressDialog();
                mvpPresenter.onGetUpdateToken(imgPath);
            }
        }
    }

    /**
     * Delivered on the main thread, so onEditHead can show dialogs directly; any WXPayEvent posted
     * while this activity is registered starts an image edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editHeaderPic(WXPayEvent msg) {
        onEditHead();
    }

    /**
     * 获取上传凭证后，上传头像图片
     */
    @Override
    public void onGetUpdateTokenResp(String url, String token) {
        // Second step of the upload: the url and token from the presenter are handed back to it
        // for the image upload itself.
        if (mvpPresenter != null) {
            mvpPresenter.onUpdateImage(url, token);
        }
    }

    private void onOpenCamera() {
        startActivityForResult(mvpPresenter.onGetCameraIntent(this), PHOTO_REQUEST_CAMERA);
    }

    private void onChooseLocalPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 修改头像成功，将新头像地址传给页面
     *
     * @param url 修改后头像地址
     */
    @Override
    public void onUpdateImageResp(String url) {
        dismissProgressDialog();
        // The new image URL is escaped, formatted into a string resource and loaded into the page.
        web_view.loadUrl(MessageFormat.format(getString(R.string.js_head_image), escapeJsString(url)));
    }

    /**
     * Only ASCII letters and digits stay literal; every other char becomes a backslash, 'u' and
     * its code as four lowercase hex digits, so "a/b" becomes a, backslash-u002f, b. Quotes,
     * backslashes and angle brackets are escaped this way too, and null comes back as null.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onUpdateImageError() {
        dismissProgressDialog();
    }

    private void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions gets the result first so it can call the PermissionCallbacks and the
        // @AfterPermissionGranted method. After that, each requested permission, granted or not,
        // is passed to PermissionHelper.handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // 处理永久拒绝权限的情况
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    /**
     * 修改头像
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void onEditHead() {
        // 使用PermissionHelper请求权限
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.STORAGE);

        PermissionHelper.requestPermissions(this, RC_CAMERA_PERM, permissions, "选择图片",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The menu is built on the first grant only; later grants reuse it, and
                        // the isShowing check stops a second show while it is open.
                        if (headDialog == null) {
                            headDialog = new BottomMenuDialog.Builder(mContext)
                                    .addMenu(R.string.choose_from_camera, (view) -> {
                                        // 拍照
                                        headDialog.dismiss();
                                        // Each item closes the menu before going to the camera or
                                        // gallery, whose results come back through
                                        // onActivityResult.
                                        onOpenCamera();
                                    })
                                    .addMenu(R.string.choose_from_album, (view) -> {
                                        // 从相册中选择图片
                                        headDialog.dismiss();
                                        onChooseLocalPhoto();
                                    })
                                    .create();
                        }
                        if (!headDialog.isShowing()) {
                            headDialog.show();
                        }
                    }

                    @Override
                    public void onDenied() {
                        showToast("需要相机和存储权限才能选择图片");
                    }
                });
    }
}
