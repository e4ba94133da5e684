/*
 * Runs a full-screen camera screen with three modes, chosen by tabs: code scan (1), picture
 * identify (2) and photo (3). The CaptureHelper that drives the camera is built only after camera
 * permission is granted, so every later use checks it for null. Live decodes and codes found in
 * gallery pictures are returned to the caller, but only in scan mode. In the other modes a
 * captured still or a gallery picture goes to the presenter, which answers through
 * onScanPictureResp, onScanError or onError. The selected state of the tv_scan and tv_photo tabs
 * is the mode state that these paths read.
 */
package com.brameno.mdyjh.ui.activity.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.FrontLightMode;
import com.king.zxing.util.CodeUtils;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.ScanResult;
import com.brameno.mdyjh.presenter.ScanBasePresenter;
import com.brameno.mdyjh.ui.activity.identify.IdentifyAudioActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.ScanUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IScanBaseView;

import java.util.ArrayList;
import java.util.List;

public class ScanIdentifyActivity extends BaseMvpActivity<ScanBasePresenter>
        implements View.OnClickListener, IScanBaseView, OnCaptureCallback {

    /**
     * Bundle key for the decoded text, returned together with RESULT_CODE_QR_SCAN.
     */
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "scan_result";
    private final static int REQUEST_CODE_CAMERA = 163;
    /**
     * Used both as the permission request code and as the request code for the gallery pick in
     * onActivityResult.
     */
    public final static int REQUEST_CODE_PHOTO = 162;
    public final static int RESULT_CODE_QR_SCAN = 161;

    /**
     * Stays null until camera permission is granted; onResume, onPause, onDestroy, onTouchEvent
     * and takePhoto all guard against that.
     */
    private CaptureHelper mCaptureHelper;
    private View ivTorch;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    /**
     * Created on first show and reused; dismissing while still null does nothing.
     */
    protected ProcessDialog loadingDialog = null;

    protected void showProgressDialog() {
        if (loadingDialog == null) {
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
    protected ScanBasePresenter createPresenter() {
        return new ScanBasePresenter(this);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ScanIdentifyActivity.class);
    }

    public static Intent newIntent(Context context, int action) {
        Intent intent = new Intent(context, ScanIdentifyActivity.class);
        intent.putExtra("action", action);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is added, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //设置无标题
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_scan_identify);
    }

    @Override
    protected void bindViews() {
        // View ids come from overridable getters; a viewfinder or torch id of 0 leaves that field
        // null.
        surfaceView = (SurfaceView) findViewById(getSurfaceViewId());
        int viewfinderViewId = getViewfinderViewId();
        if (viewfinderViewId != 0) {
            viewfinderView = (ViewfinderView) findViewById(viewfinderViewId);
        }
        int ivTorchId = getIvTorchId();
        if (ivTorchId != 0) {
            ivTorch = findViewById(ivTorchId);
            ivTorch.setVisibility(View.INVISIBLE);
        }
        // With no "action" extra the screen opens in scan mode; onAction treats any value other
        // than 1 or 2 as photo mode.
        int action = getIntent().getIntExtra("action", 1);
        onAction(action);
    }

    @Override
    protected void processLogic() {
        // On grant the capture helper is built; on denial the screen closes.
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);

        PermissionHelper.requestPermissions(this, REQUEST_CODE_CAMERA, permissions, "扫描二维码",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        initCaptureHelper();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                });
    }

    /**
     * Configures the helper fully before calling its onCreate, and the callback set here routes
     * live decodes to onResultCallback.
     */
    public void initCaptureHelper() {
        //1、初始化CaptureHelper
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView, ivTorch);
        //2、设置回调
        mCaptureHelper.setOnCaptureCallback(this);
        //3、设置提示音与震动
        mCaptureHelper.playBeep(true)
                .vibrate(false)
                .supportVerticalCode(true)
                .frontLightMode(FrontLightMode.AUTO)//设置闪光灯模式：AUTO-自动模式；ON-常亮模式；OFF-关闭模式
                .tooDarkLux(45f)//设置大概光线足够暗时的勒克斯值（勒克斯：光照强度计量单位）
                .brightEnoughLux(100f)//设置大概光线足够亮时的勒克斯值
                .continuousScan(false)
                .supportLuminanceInvert(true);

        //4、生命周期管理
        mCaptureHelper.onCreate();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_album).setOnClickListener(this);
        get(R.id.tv_scan).setOnClickListener(this);
        get(R.id.tv_identify).setOnClickListener(this);
        get(R.id.tv_photo).setOnClickListener(this);
        get(R.id.iv_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three tab cases only switch the mode; the helper keeps running in every mode.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_album:
                onCheckPhoto();
                break;
            case R.id.tv_scan:
                onAction(1);
                break;
            case R.id.tv_identify:
                onAction(2);
                break;
            case R.id.tv_photo:
                onAction(3);
                break;
            case R.id.iv_photo:
                takePhoto();
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    private void onCheckPhoto() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        // From API 33 the images permission replaces the storage permission for reading the
        // gallery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(PermissionHelper.PermissionType.IMAGES);
        } else {
            permissions.add(PermissionHelper.PermissionType.STORAGE);
        }
        PermissionHelper.requestPermissions(this, REQUEST_CODE_PHOTO, permissions, "选择图片",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The picked image comes back in onActivityResult under
                        // REQUEST_CODE_PHOTO.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, REQUEST_CODE_PHOTO);
                    }

                    @Override
                    public void onDenied() {
                        showToast("需要相册权限才能选择图片");
                    }
                });
    }

    //定格拍照
    public void takePhoto() {
        // Returns silently when no camera is open, for example before permission is granted.
        if (mCaptureHelper != null &&
                mCaptureHelper.getCameraManager() != null &&
                mCaptureHelper.getCameraManager().getOpenCamera() != null) {
            Camera camera = mCaptureHelper.getCameraManager().getOpenCamera().getCamera();
            if (camera == null) {
                return;
            }
            camera.takePicture(
                    null,//手机快门声音
                    null,//返回Raw格式图像
                    (byte[] data, Camera camera1) -> {
                // Android's Camera stops the preview after takePicture, so pausing and resuming
                // the helper restarts it.
                mCaptureHelper.onPause();
                mCaptureHelper.onResume();
                if (mvpPresenter != null) {
                    showProgressDialog();
                    // The flag is true in photo mode and false in identify mode; the JPEG bytes
                    // are passed as they are.
                    mvpPresenter.onDealPhotoTask(get(R.id.tv_photo).isSelected(), data);
                }
            });
        }
    }

    //执行操作
    private void onAction(int action) {
        // Scan mode shows the viewfinder and hides the shutter button; the other two modes do the
        // reverse. For example, onAction(5) selects the photo tab.
        if (action == 1) {
            get(R.id.tv_scan).setSelected(true);
            get(R.id.tv_identify).setSelected(false);
            get(R.id.tv_photo).setSelected(false);
            get(R.id.iv_photo).setVisibility(View.GONE);
            get(R.id.viewfinderView).setVisibility(View.VISIBLE);
        } else if (action == 2) {
            get(R.id.tv_scan).setSelected(false);
            get(R.id.tv_identify).setSelected(true);
            get(R.id.tv_photo).setSelected(false);
            get(R.id.iv_photo).setVisibility(View.VISIBLE);
            get(R.id.viewfinderView).setVisibility(View.GONE);
        } else {
            get(R.id.tv_scan).setSelected(false);
            get(R.id.tv_identify).setSelected(false);
            get(R.id.tv_photo).setSelected(true);
            get(R.id.iv_photo).setVisibility(View.VISIBLE);
            get(R.id.viewfinderView).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String photo_path = ScanUtils.getImagePath(this, data);
                // In scan mode the picture is decoded for a code; otherwise it is compressed with
                // 2048 given for both size arguments and sent for identification with classify 1.
                if (get(R.id.tv_scan).isSelected()) {
                    onScanCode(photo_path);
                } else {
                    String path = BitmapUtils.compressBitmap(photo_path, 2048, 2048);
                    onIdentifyPic(1, path);
                }
            }
        }
    }

    /**
     * Shows the progress dialog only when a presenter exists; one of the presenter callbacks below
     * dismisses it.
     */
    private void onIdentifyPic(int classify, String file_path) {
        if (mvpPresenter != null) {
            showProgressDialog();
            mvpPresenter.onScanPicture(classify, file_path);
        }
    }

    /**
     * Starts a new, unpooled thread for each call.
     */
    private void asyncThread(Runnable r) {
        new Thread(r).start();
    }

    private void onScanCode(final String photo_path) {
        if (TextUtils.isEmpty(photo_path)) {
            return;
        }
        // Decoding runs off the main thread, and its result is handled back on the UI thread.
        asyncThread(() -> {
            String result = CodeUtils.parseCode(photo_path);
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(result)) {
                    showToast(getString(R.string.scan_failed));
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(INTENT_EXTRA_KEY_QR_SCAN, result);
                    intent.putExtras(bundle);
                    // The caller receives RESULT_CODE_QR_SCAN rather than RESULT_OK.
                    setResult(RESULT_CODE_QR_SCAN, intent);
                    finish();
                }
            });
        });
    }

    @Override
    public boolean onResultCallback(String result) {
        // Live decodes are acted on only in scan mode, and the method returns true in every case.
        if (get(R.id.tv_scan).isSelected()) {
            if (TextUtils.isEmpty(result)) {
                showToast(getString(R.string.scan_failed));
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(INTENT_EXTRA_KEY_QR_SCAN, result);
                intent.putExtras(bundle);
                setResult(RESULT_CODE_QR_SCAN, intent);
                finish();
            }
        }
        return true;
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    @Override
    public void onScanError() {
        dismissProgressDialog();
        // Resumes capture after a failed picture scan, since takePhoto's callback paused it.
        if (mCaptureHelper != null) {
            mCaptureHelper.onResume();
        }
    }

    @Override
    public void onScanPictureResp(List<ScanResult> result_list) {
        dismissProgressDialog();
        // A non-empty list opens the audio of the matched resources and closes this screen.
        if (result_list == null || result_list.size() == 0) {
            showToast("未匹配到相似资源");
        } else {
            startActivity(IdentifyAudioActivity.newInstance(this, result_list));
            finish();
        }
        dismissProgressDialog();
    }

    /**
     * Get the surface id.
     * Default: R.id.surfaceView
     */
    public int getSurfaceViewId() {
        return R.id.surfaceView;
    }

    /**
     * Get the viewfinder view id
     * Default: R.id.viewfinderView
     */
    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    /**
     * Subclasses may override this to return 0, which leaves the torch view unbound.
     */
    public int getIvTorchId() {
        return R.id.ivTorch;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCaptureHelper != null) {
            mCaptureHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCaptureHelper != null) {
            mCaptureHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCaptureHelper != null) {
            mCaptureHelper.onDestroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCaptureHelper != null) {
            // Touches go to the helper first, then to default handling.
            mCaptureHelper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
