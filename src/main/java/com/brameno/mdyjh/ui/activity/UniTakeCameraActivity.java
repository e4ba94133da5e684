/*
 * Full-screen, portrait-only activity that reads an integer "type" extra (default 1) and shows
 * activity_uni_take_camera. Each onStart reapplies immersive flags that hide the status and
 * navigation bars, and onKeyDown logs remote-style key presses while swallowing the back key.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseActivity;

public class UniTakeCameraActivity extends BaseActivity{
    /**
     * Set from the "type" extra in processLogic; stays 1 when the extra is absent.
     */
    private int mType = 1;
    public static final int RESULT_PHOTO = 101;
    public static final int RESULT_VIDEO = 102;

    /**
     * The type is stored under "type", the key processLogic reads with a default of 1.
     */
    public static Intent newIntent(Context context, int type){
        Intent intent = new Intent(context, UniTakeCameraActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        // Window flags and orientation are set before setContentView so the first layout is
        // already full-screen and portrait.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_uni_take_camera);
    }

    @Override
    protected void bindViews() {}

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 1);
    }

    @Override
    protected void setListener() {}

    @Override
    protected void onStart() {
        super.onStart();

        // Applied on every onStart, so the bars are hidden again whenever the activity returns to
        // the foreground; IMMERSIVE_STICKY lets a swipe reveal them only briefly.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // 全屏
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                //隐藏导航栏
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code is logged as a number before the switch logs a named message.
        String desc = Integer.toString(keyCode);
        Log.d(TAG, desc);
        switch (keyCode) {
            // Returning true consumes back, so super never sees it and the back key does not close
            // this screen.
            case KeyEvent.KEYCODE_BACK://返回键
                Log.d(TAG, "back--->");
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER://确定键enter
                Log.d(TAG, "enter--->");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d(TAG, "right--->");
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                Log.d(TAG, "page down--->");
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_PAGE_UP:
                Log.d(TAG, "page up--->");
                break;
            case KeyEvent.KEYCODE_SETTINGS:
                Log.d(TAG, "setting--->");
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d(TAG, "down--->");
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.d(TAG, "up--->");
                break;
            case KeyEvent.KEYCODE_INFO:
                Log.d(TAG, "info--->");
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
            case KeyEvent.KEYCODE_0:
                Log.d(TAG, "0--->");
                break;
            default:
                break;
        }
        // Every key except back reaches the default handling after logging.
        return super.onKeyDown(keyCode, event);
    }
}
