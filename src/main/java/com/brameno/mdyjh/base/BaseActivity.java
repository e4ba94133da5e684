/*
 * Template base for the app's screens. onCreate stores the context and runs initView, which calls
 * the subclass hooks in a fixed order: layout, status bar, views, optional error page, logic, then
 * listeners, so bindViews runs only after loadViewLayout. onStart registers the screen with the
 * application object. onDestroy sends the visit timing begun by onBuryStart and then removes the
 * screen from the application object. Touch dispatch hides the soft keyboard when a press lands
 * outside the focused text field, and helpers cover typed view lookup, text setting, centered
 * toasts and a full-window error overlay with a retry button.
 */
package com.brameno.mdyjh.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.IDBean;
import com.brameno.mdyjh.utils.BuryReportUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.StatusBarUtils;
import com.brameno.mdyjh.view.IResultObject;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    /**
     * Set by initView from the local class name, so it is null until onCreate has run.
     */
    protected String TAG;
    protected View mErrorView = null;
    /**
     * Read only in initStatusBar, which runs after loadViewLayout, so a subclass can still set it
     * there.
     */
    protected boolean isDark = false;
    /**
     * When false, taps outside a focused text field leave the keyboard open.
     */
    protected boolean is_hide_keyboard = true;

    /**
     * Zero means no visit is being timed, and onBuryReport then sends nothing.
     */
    protected long startBuryTime = 0;
    protected String mResId;
    protected int mBuryType;
    /**
     * Filled asynchronously from a successful save in onBuryStart; onBuryReport needs it to be
     * non-empty.
     */
    protected String mBuryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
    }

    /**
     * 沉浸式状态栏
     */
    protected void initStatusBar() {
        StatusBarUtils.setStatusTransparent(this.getWindow());
        if (isDark) {
            StatusBarUtils.setStatusBarDarkMode(this);
        } else {
            StatusBarUtils.setStatusBarLightMode(this);
        }
    }
    protected void initView(){
        TAG = this.getLocalClassName();
        loadViewLayout();
        initStatusBar();
        bindViews();
        if (enableErrorPage()) {
            addErrorPage();
        }
        processLogic();
        setListener();
    }

    /**
     * Unchecked cast: the caller's target type picks E, so a mismatch fails with
     * ClassCastException where the result is assigned.
     */
    protected <E extends View> E get(int id) {
        return (E) findViewById(id);
    }

    protected TextView getTextView(int resID) {
        return get(resID);
    }

    protected ImageView getImageView(int resID) {
        return get(resID);
    }

    protected void setViewText(int resID, String text) {
        getTextView(resID).setText(text);
    }

    protected void setViewText(int resID, CharSequence text) {
        getTextView(resID).setText(text);
    }

    protected void setViewText(int resID, int stringID) {
        setViewText(resID, getString(stringID));
    }

    protected String getViewText(int resID) {
       return getTextView(resID).getText().toString().trim();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MDApplication) getApplication()).addActivity(this); // 将activity入栈
    }

    @Override
    protected void onDestroy() {
        // onBuryReport does not read mContext, so clearing it first still lets the report run.
        mContext = null;
        this.onBuryReport();
        ((MDApplication) this.getApplication()).removeActivity(this); // 将activity出栈
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hands the result to the callback PermissionHelper keeps for the request code. It is posted so
     * that it runs after the screen's own handling: a screen whose @AfterPermissionGranted method
     * asks PermissionHelper again has had its callback called there, and nothing is left waiting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        new Handler(Looper.getMainLooper()).post(() ->
                PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    /**
     * The clock starts at once, but the id only arrives if the save succeeds; on failure mBuryId
     * keeps its earlier value.
     */
    protected void onBuryStart(){
        startBuryTime = System.currentTimeMillis();
        BuryReportUtils.onSaveUserPoint(mResId, mBuryType, new IResultObject() {
            @Override
            public void onSuccess(Object object) {
                mBuryId = ((IDBean) object).id;
            }

            @Override
            public void onFailed() {
            }
        });
    }
    /**
     * Whole seconds are sent, then the start is reset so a second call reports nothing; e.g. start
     * 10000 ms and now 15750 ms give 5750 / 1000 = 5.
     */
    protected void onBuryReport(){
        if (this.startBuryTime != 0 && !TextUtils.isEmpty(mBuryId)) {
            long time = System.currentTimeMillis() - startBuryTime;
            BuryReportUtils.onUpdateUserPoint(mBuryId, time / 1000);
            startBuryTime = 0;
        }
    }

    /**
     * Called by the error page's retry button; it does nothing unless overridden.
     */
    protected void onReStart(){

    }
    protected void showToast(String msg, int duration) {
        Toast toast = Toast.makeText(MDApplication.getInstance(), msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void showToast(String msg) {
        Toast toast = Toast.makeText(MDApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Return true to have initView add the error overlay; otherwise mErrorView stays null and
     * showErrorPage and hideErrorPage do nothing.
     */
    protected boolean enableErrorPage(){
        return false;
    }
    protected void addErrorPage() {
        // Inflated without a parent, added on top of the whole decor view, and kept hidden until
        // showErrorPage.
        mErrorView = getLayoutInflater().inflate(R.layout.layout_error_page, null);
        ((ViewGroup) getWindow().getDecorView()).addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        mErrorView.findViewById(R.id.tv_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReStart();
            }
        });
    }

    protected void showErrorPage() {
        if(mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideErrorPage() {
        if(mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    protected abstract void loadViewLayout();

    protected abstract void bindViews();

    protected abstract void setListener();

    protected abstract void processLogic();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, and the event is always passed on, so the tap still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(getCurrentFocus(), ev) && is_hide_keyboard) {
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * True only when the focused view is an EditText and the touch lies outside its window bounds;
     * the strict comparisons put the edges outside, e.g. left 100 and width 200 count only x from
     * 101 to 299 as inside.
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    protected void hideKeyboard() {
        // Without a focused view or its window token, nothing is hidden.
        if (getCurrentFocus() != null) {
            IBinder token = getCurrentFocus().getWindowToken();
            if (token != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
