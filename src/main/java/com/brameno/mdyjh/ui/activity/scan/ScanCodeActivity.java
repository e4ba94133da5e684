/*
 * QR scan screen built on CaptureHelper. bindViews configures the helper and calls its onCreate,
 * processLogic asks for the camera permission, and the lifecycle and touch overrides forward to
 * the helper. A code comes either from the camera through onResultCallback, or from an album image
 * that is decoded on a worker thread and passed to the same method. A non-empty result is returned
 * with RESULT_CODE_QR_SCAN and closes the screen; an empty one only shows a toast and leaves the
 * screen open.
 */
package com.brameno.mdyjh.ui.activity.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.ScanUtils;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.FrontLightMode;
import com.king.zxing.util.CodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描二维码：识别到的内容以 RESULT_CODE_QR_SCAN 和 scan_result 返回给调用方。
 * is_album 为 false 时不显示相册入口。
 */
public class ScanCodeActivity extends BaseActivity implements OnCaptureCallback {
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "scan_result";
    /**
     * Result code set together with the decoded text; callers check it, not RESULT_OK.
     */
    public final static int RESULT_CODE_QR_SCAN = 161;
    private final static int REQUEST_CODE_CAMERA = 163;
    /**
     * Used both as the permission request code and as the album pick request code.
     */
    private final static int REQUEST_CODE_PHOTO = 162;

    private CaptureHelper mCaptureHelper;

    /**
     * Without the extra, getBooleanExtra falls back to true and the album entry is shown.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ScanCodeActivity.class);
    }

    public static Intent newIntent(Context context, boolean is_album) {
        Intent intent = new Intent(context, ScanCodeActivity.class);
        intent.putExtra("is_album", is_album);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_scan_code);
        TAG = "扫一扫";
    }

    @Override
    protected void bindViews() {
        SurfaceView surfaceView = get(R.id.surfaceView);
        ViewfinderView viewfinderView = get(R.id.viewfinderView);
        View ivTorch = get(R.id.ivTorch);
        // The torch view is handed to the helper but kept invisible.
        ivTorch.setVisibility(View.INVISIBLE);
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView, ivTorch);
        mCaptureHelper.setOnCaptureCallback(this);
        // Single scan rather than continuous scanning; the two lux values are the light levels
        // used by the AUTO front-light mode.
        mCaptureHelper.playBeep(true)
                .vibrate(false)
                .supportVerticalCode(true)
                .frontLightMode(FrontLightMode.AUTO)
                .tooDarkLux(45f)
                .brightEnoughLux(100f)
                .continuousScan(false)
                .supportLuminanceInvert(true);
        // Comes after the configuration above and before onResume forwards to the helper.
        mCaptureHelper.onCreate();
    }

    @Override
    protected void processLogic() {
        // The default of true keeps the album entry when the caller gave no value.
        if (!getIntent().getBooleanExtra("is_album", true)) {
            get(R.id.tv_album).setVisibility(View.GONE);
        }
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        PermissionHelper.requestPermissions(this, REQUEST_CODE_CAMERA, permissions, "扫描二维码",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                });
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(v -> finish());
        get(R.id.tv_album).setOnClickListener(v -> onCheckPhoto());
    }

    private void onCheckPhoto() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        // Android 13 and later ask for the image media permission, older versions for storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(PermissionHelper.PermissionType.IMAGES);
        } else {
            permissions.add(PermissionHelper.PermissionType.STORAGE);
        }
        PermissionHelper.requestPermissions(this, REQUEST_CODE_PHOTO, permissions, "选择图片",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and picks without data are ignored.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            final String photo_path = ScanUtils.getImagePath(this, data);
            // A path that cannot be resolved is dropped without a toast.
            if (TextUtils.isEmpty(photo_path)) {
                return;
            }
            // Decoding a whole image runs off the main thread; the result comes back to the main
            // thread because onResultCallback touches views and finishes the activity.
            new Thread(() -> {
                String result = CodeUtils.parseCode(photo_path);
                runOnUiThread(() -> onResultCallback(result));
            }).start();
        }
    }

    /**
     * 返回扫描结果并关闭
     */
    @Override
    public boolean onResultCallback(String result) {
        // Empty or null text keeps the screen open with a toast, so the user can scan again or
        // pick another picture.
        if (TextUtils.isEmpty(result)) {
            showToast(getString(R.string.scan_failed));
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(INTENT_EXTRA_KEY_QR_SCAN, result);
            intent.putExtras(bundle);
            // The text travels under scan_result in the extras bundle, which the caller reads in
            // onActivityResult.
            setResult(RESULT_CODE_QR_SCAN, intent);
            finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the helper first, and the activity's own handling still runs.
        mCaptureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
