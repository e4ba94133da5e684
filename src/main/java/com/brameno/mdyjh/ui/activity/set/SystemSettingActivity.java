/*
 * Settings screen that shows the app version and cache size, stores the push-notification
 * preference, opens profile and account-security editing for logged-in users, clears the cache,
 * and logs out. Each onResume re-reads login state to show or hide the logout button. It also
 * re-applies the stored push preference and starts a background task that measures the cache.
 * Cache measurement and clearing run in AsyncTasks whose results are written to the tv_cache_size
 * label on the main thread. The activity registers with EventBus when its layout is set and
 * unregisters in onDestroy, so a FinishEvent with code 1 can close it and post a MainFinish event.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.event.FinishEvent;
import com.brameno.mdyjh.model.event.MainFinish;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.DataCleanManager;
import com.brameno.mdyjh.utils.LogUtils;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：系统设置
 */
public class SystemSettingActivity extends BaseSlideActivity implements View.OnClickListener {

    /**
     * Push switch whose state mirrors the "push_open" preference, which counts as true when never
     * set.
     */
    private Switch sv_push;

    /**
     * Logout confirmation, kept in a field so the menu callback can dismiss it.
     */
    private BottomMenuDialog mQuitDialog;
    //加载对话框
    private ProcessDialog loadingDialog = null;

    public static Intent newIntent(Context context) {
        return new Intent(context, SystemSettingActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_system_setting);
        // Registered here and unregistered in onDestroy; the pair must stay matched, since
        // EventBus keeps a reference to the activity while it is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindViews() {
        sv_push = get(R.id.switch_setting_push);
    }

    @Override
    protected void processLogic() {
        getTextView(R.id.tv_version).setText(SystemUtils.getVersionShort(this));
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.rl_info).setOnClickListener(this);
        get(R.id.rl_safe).setOnClickListener(this);
        get(R.id.tv_logout).setOnClickListener(this);
        get(R.id.ll_clear_cache).setOnClickListener(this);
        sv_push.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle is saved at once under "push_open"; the hint text is visible only while
            // push is off.
            SharedPreferencesMgr.setBoolean("push_open", isChecked);
            if(isChecked) {
                get(R.id.tv_push_hint).setVisibility(View.GONE);
            } else {
                get(R.id.tv_push_hint).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logout is offered only when both a token and a user id are non-empty; either one empty
        // hides it.
        if (!TextUtils.isEmpty(MDApplication.getInstance().getToken()) &&
                !TextUtils.isEmpty(MDApplication.getInstance().getUserInfo().user_id)) {
            get(R.id.tv_logout).setVisibility(View.VISIBLE);
        } else {
            get(R.id.tv_logout).setVisibility(View.GONE);
        }
        // Restores the switch from the stored preference, true when unset; if the listener is
        // already attached, a change of checked state also fires it, which writes the same value
        // back.
        if(SharedPreferencesMgr.getBoolean("push_open", true)) {
            sv_push.setChecked(true);
            get(R.id.tv_push_hint).setVisibility(View.GONE);
        } else {
            sv_push.setChecked(false);
            get(R.id.tv_push_hint).setVisibility(View.VISIBLE);
        }
        // A new task is made on each resume because an AsyncTask instance can execute only once,
        // and this also refreshes the label after returning from other screens.
        new CacheTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_clear_cache:
                new ClearCacheTask().execute();
                break;
            case R.id.rl_info://用户信息编辑
                onUserInfoEdit();
                break;
            case R.id.rl_safe://账户安全编辑
                onSafeEdit();
                break;
            case R.id.tv_logout://退出登录
                onLogout();
                break;
        }
        // Runs for every click, including back and logout, after the chosen action.
        UserUtils.disableView(v);
    }

    /**
     * 用户信息编辑
     */
    private void onUserInfoEdit() {
        // When checkLogin returns false, nothing is opened.
        if (!UserUtils.checkLogin(this)) {
            return;
        }
        startActivity(UserInfoActivity.newIntent(this));
    }

    /**
     * 账户安全编辑
     */
    private void onSafeEdit() {
        if (!UserUtils.checkLogin(this)) {
            return;
        }
        startActivity(AccountSafeActivity.newInstance(this));
    }


    /**
     * 退出登录
     */
    private void onLogout() {
        // The confirm item clears the stored session (token, role, user info, id, name, basic info
        // and push flag) and opens the one-key login screen; this activity is not finished here.
        mQuitDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu(R.string.logout_confirm, R.color.red, view -> {
                    mQuitDialog.dismiss();
                    MDApplication.getInstance().setToken("");
                    MDApplication.getInstance().setRoleInfo(null);
                    MDApplication.getInstance().setUserInfo(null);
                    MDApplication.getInstance().setUserId("");
                    MDApplication.getInstance().setUserName("");
                    MDApplication.getInstance().setBasicUserInfo(null);
                    MDApplication.getInstance().is_set_push = false;
                    UserUtils.deletePush();
                    startActivity(OneKeyLoginPreActivity.newIntent(mContext));
                })
                .create();
        // Skips showing when the activity is finishing or the dialog is already up.
        if (!isFinishing() && !mQuitDialog.isShowing()) {
            mQuitDialog.show();
        }
    }

    private void showProgressDialog() {
        // Created lazily on the first clear and reused for later ones.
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

    private class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background clear starts.
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The boolean result selects the toast text and whether the label is reset.
            return DataCleanManager.clearAllCache(MDApplication.getInstance());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The label is set to "0KB" directly instead of measuring again.
                getTextView(R.id.tv_cache_size).setText("0KB");
                showToast(getString(R.string.clear_cache_success));
            } else {
                showToast(getString(R.string.clear_cache_fail));
            }
            dismissProgressDialog();
        }
    }

    private class CacheTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Any failure while measuring is logged and shown as "0KB" rather than thrown.
            try {
                return DataCleanManager.getTotalCacheSize(MDApplication.getInstance());
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            return "0KB";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the label can be updated directly.
            getTextView(R.id.tv_cache_size).setText(result);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishCallBack(FinishEvent msg) {
        // Only code 1 is handled, and other codes leave the activity open; ThreadMode.MAIN
        // delivers the event on the main thread.
        if (msg.getCode() == 1) {
            finish();
            EventBus.getDefault().post(new MainFinish(1));
        }
    }
}
