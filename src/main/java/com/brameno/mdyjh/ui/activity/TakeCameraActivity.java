/*
 * Full-screen portrait capture screen built on JCameraView that returns either a photo or a video
 * to the caller. newIntent passes a type extra, and processLogic turns it into the view's feature
 * mode. The JCameraListener callbacks save output under "yjh/Camera" and finish with RESULT_PHOTO
 * or RESULT_VIDEO plus the file paths. Resume and pause are forwarded to the camera view. The
 * hardware back key is swallowed, so only the view's left button or an error callback closes the
 * screen.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;

import java.io.File;

public class TakeCameraActivity extends BaseActivity {
    /**
     * Custom result codes passed to setResult; the caller tells a photo from a video by the
     * resultCode, and the extras differ accordingly.
     */
    public static final int RESULT_PHOTO = 101;
    public static final int RESULT_VIDEO = 102;
    private JCameraView jCameraView;
    /**
     * Holds the requested type; 1 is the default both here and when the extra is missing from the
     * intent.
     */
    private int mType = 1;

    public static Intent newIntent(Context context, int type){
        Intent intent = new Intent(context, TakeCameraActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        // Window flags and orientation are set before setContentView, so the layout is inflated
        // already full-screen and portrait.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_take_camera);
    }

    @Override
    protected void bindViews() {
        jCameraView = findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "yjh/Camera");
        // An empty tip string is passed so no hint text is shown over the preview.
        jCameraView.setTip("");
        jCameraView.setMediaQuality(1600000);
    }

    @Override
    protected void processLogic() {
        mType = getIntent().getIntExtra("type", 1);
        // Type 1 selects one feature value and every other type selects the other one, so a caller
        // passing 2, 0 or any other number gets the same mode.
        if(mType == 1){
            jCameraView.setFeatures(257);
        } else{
            jCameraView.setFeatures(258);
        }
    }

    @Override
    protected void setListener() {
        //JCameraView监听
        jCameraView.setLeftClickListener(() -> finish());
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //打开Camera失败回调
                finish();
            }

            @Override
            public void AudioPermissionError() {
                // Unlike a camera-open failure, a missing audio permission shows a toast before
                // closing; neither path sets a result.
                showToast("加载出错");
                finish();
            }
        });
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String photo_path = FileUtil.saveBitmap("yjh/Camera", bitmap);
                Intent intent = new Intent();
                intent.putExtra("path", photo_path);
                setResult(RESULT_PHOTO, intent);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //获取视频路径
                String cover_image = FileUtil.saveBitmap("yjh/Camera", firstFrame);
                Intent intent = new Intent();
                intent.putExtra("path", url);
                intent.putExtra("cover_image", cover_image);
                setResult(RESULT_VIDEO, intent);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //全屏显示
        View decorView = getWindow().getDecorView();
        // Applied in onStart rather than once at creation, so the immersive state with hidden bars
        // is restored each time the screen becomes visible again.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed and paused in step with the activity, always after the super
        // call.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code is logged first; the switch below only adds a readable label for known
        // keys.
        String codeStr = Integer.toString(keyCode);
        Log.d(TAG, codeStr);
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                Log.d(TAG, "0--->");
                break;
            case KeyEvent.KEYCODE_BACK:
                Log.d(TAG, "back--->");
                // Returning true consumes the back key, so the hardware back button neither
                // finishes the screen nor reaches super. The camera view's left button is the way
                // out.
                return true;
            case KeyEvent.KEYCODE_SETTINGS:
                Log.d(TAG, "setting--->");
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            // Media-previous and page-up share one label, as do media-next and page-down below.
            case KeyEvent.KEYCODE_PAGE_UP:
                Log.d(TAG, "page up--->");
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                Log.d(TAG, "page down--->");
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.d(TAG, "up--->");
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    Log.d(TAG, "down--->");
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d(TAG, "left--->");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d(TAG, "right--->");
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Log.d(TAG, "enter--->");
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.d(TAG, "voice up--->");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.d(TAG, "voice down--->");
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                Log.d(TAG, "voice mute--->");
                break;
            case KeyEvent.KEYCODE_INFO:
                Log.d(TAG, "info--->");
                break;
        }

        // Every key other than back reaches the default handling after logging.
        return super.onKeyDown(keyCode, event);
    }
}
