/*
 * Runs the login screen, where the user signs in with a phone number plus either an SMS code or a
 * password, or through WeChat. A stored token skips the form. Each path stores the session, then
 * UserUtils fetches the user info and the roles, and onChooseRole routes the user on. That means
 * MainActivity, OtherRoleActivity or RoleChooseActivity. A slider puzzle must pass before the
 * presenter requests an SMS code, and a 60-second countdown then locks the code button. The
 * progress dialog carries its own 15-second timeout, and EventBus delivers the WeChat results
 * while the activity is registered.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.event.FinishEvent;
import com.brameno.mdyjh.model.event.LoginFinish;
import com.brameno.mdyjh.model.event.WXCancelEvent;
import com.brameno.mdyjh.model.event.WXLoginEvent;
import com.brameno.mdyjh.presenter.PhoneLoginPresenter;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ProtocolDialog;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.countdowntimer.CountDownTimerSupport;
import com.brameno.mdyjh.utils.countdowntimer.OnCountDownTimerListener;
import com.brameno.mdyjh.verification.widget.BlockPuzzleDialog;
import com.brameno.mdyjh.view.IPhoneLoginView;
import com.brameno.mdyjh.view.IResult;
import com.brameno.mdyjh.view.IRoleResult;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends BaseMvpActivity<PhoneLoginPresenter> implements IPhoneLoginView, View.OnClickListener {
    /**
     * Holds LOGIN_PHONE or LOGIN_PASSWORD; only onChangeLogin flips it, and onLogin reads it to
     * pick the presenter call and the checks applied to the second field.
     */
    private int        login_type       = 0; //0 手机  1 密码
    public static final int LOGIN_PHONE    = 0; //手机验证码登录
    public static final int LOGIN_PASSWORD = 1; //用户密码登录
    public static final int LOGIN_WEIXIN   = 2; //微信登录

    private EditText ev_phone, ev_code;
    private TextView tv_code;
    /**
     * Created in processLogic, so it is null before that; startCodeTime, onGetLoginCodeError and
     * onDestroy all check for null.
     */
    private CountDownTimerSupport mTimer = null;

    /**
     * Request codes matched in onActivityResult: REQ_BIND for the phone-binding screen opened
     * after WeChat login, REQ_ROLE for the role screens opened by onChooseRole.
     */
    public static final int REQ_BIND = 12, REQ_ROLE = 13;
    /**
     * Read from the "is_back" extra, defaulting to true; when false the back arrow is hidden and
     * disabled and the system back key is ignored, so the user cannot leave without logging in.
     */
    private boolean mIsBack = true;

    /**
     * Callers choose here whether the screen can be left with back; the key must match the one
     * read in bindViews.
     */
    public static Intent newIntent(Context context, boolean is_back) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra("is_back", is_back);
        return intent;
    }

    @Override
    protected PhoneLoginPresenter createPresenter() {
        return new PhoneLoginPresenter(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_phone_login);
        // Registering here is paired with unregistering in onDestroy, so WeChat events only arrive
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindViews() {
        mIsBack = getIntent().getBooleanExtra("is_back", true);
        if(mIsBack) {
            get(R.id.iv_back).setEnabled(true);
            get(R.id.iv_back).setVisibility(View.VISIBLE);
        } else {
            get(R.id.iv_back).setEnabled(false);
            get(R.id.iv_back).setVisibility(View.INVISIBLE);
        }

        ev_phone = get(R.id.ev_phone);
        // Prefills the phone saved by onLoginResp after the last successful login; the cursor is
        // then moved to the end of it.
        ev_phone.setText(SharedPreferencesMgr.getString("phone", ""));
        ev_phone.setSelection(ev_phone.getText().toString().length());
        ev_code  = get(R.id.ev_code);
        tv_code  = get(R.id.tv_code);

        m_CheckBox = findViewById(R.id.cb_agree);
        // The box always starts unchecked, so the user must tick it on every visit before onLogin
        // or onWXLogin will go on.
        m_CheckBox.setChecked(false);
        TextView mTextView = findViewById(R.id.tv_text);
        String str = mContext.getString(R.string.tips_agreement1);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // The span bounds are fixed character offsets into tips_agreement1; if that string changes
        // they must change too, or the links cover the wrong text, and setSpan throws if an offset
        // passes the string length.
        style.setSpan(new TextViewSpan(this, TextViewSpan.Type_Agreement), 17, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextViewSpan(this, TextViewSpan.Type_Protocol), 31, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(style);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private CheckBox m_CheckBox;
    @Override
    protected void processLogic() {
        EventBus.getDefault().post(new FinishEvent(1));
        // With a token already held, the form is bypassed: user info, then roles, then routing; a
        // failure goes to onLoginError, which only hides the progress dialog and re-enables login.
        if(!TextUtils.isEmpty(MDApplication.getInstance().getToken())) {
            showProgressDialog();
            UserUtils.onGetUserInfo(new IResult() {
                @Override
                public void onSuccess() {
                    onCheckRole();
                }

                @Override
                public void onFailed() {
                    onLoginError("");
                }
            });
        }

        mTimer = new CountDownTimerSupport();
        mTimer.setCountDownInterval(1000);
        mTimer.setMillisInFuture(60 * 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Subtracting 1 ms before dividing keeps the label from showing the full count,
                // e.g. 59000 ms left gives 58999 / 1000 = 58, and 1000 ms gives 0.
                int time = (int) (millisUntilFinished - 1) / 1000;
                tv_code.setText("(" + time + ")重新获取");
            }

            @Override
            public void onFinish() {
                // Re-enables the code button that startCodeTime disabled.
                tv_code.setEnabled(true);
                tv_code.setText(getString(R.string.get_code));
            }
        });

        //第一次打开软件，需要协议弹窗
        if(SharedPreferencesMgr.getBoolean("isFirstProtocol", true)) {
            // The default is true, so the dialog also shows when the key has never been written.
            new ProtocolDialog(this).show();
        }

        blockPuzzleDialog = new BlockPuzzleDialog(this);
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String captchaVerification) {
                String phone = ev_phone.getText().toString().trim();
                startCodeTime(phone, captchaVerification);
            }
        });


    }

    /** 滑块验证弹窗，验证通过后获取验证码 */
    private BlockPuzzleDialog blockPuzzleDialog;

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_code).setOnClickListener(this);
        get(R.id.tv_login).setOnClickListener(this);
        get(R.id.iv_wx).setOnClickListener(this);
        get(R.id.tv_change).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // With mIsBack false the key press is swallowed and the screen stays.
        if(mIsBack) super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
            } break;
            case R.id.iv_wx: {
                onWXLogin();
            } break;
            case R.id.tv_change: {
                onChangeLogin();
            } break;
            case R.id.tv_code: {
                onCheckHuman();
            } break;
            case R.id.tv_login: {
                onLogin();
            } break;
        }
        // Called after every click, whichever branch ran.
        UserUtils.disableView(v);
    }

    /** 点击获取验证码，这个时候需要滑块验证 */
    private void onCheckHuman() {
        ev_code.requestFocus();
        String phone = ev_phone.getText().toString().trim();
        // An invalid number stops here, so the puzzle never opens and no code is requested.
        if (!NumberUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.toast_mobile_invalid));
            return;
        }
        blockPuzzleDialog.show();
    }

    /** 获取验证码倒计时 */
    private void startCodeTime(String phone, String captchaVerification) {
        // Does nothing until both the presenter and the timer exist.
        if (mvpPresenter != null && mTimer != null) {
            //重置倒计时属性
            mTimer.reset();
            // Resetting first makes every request restart from the full 60 seconds, even if a
            // countdown was running.
            mTimer.start();
            tv_code.setEnabled(false);
            // The button stays disabled until the timer's onFinish or onGetLoginCodeError
            // re-enables it.
            mvpPresenter.onGetLoginCode(phone, captchaVerification);
        }
    }

    private void onChangeLogin() {
        if(login_type == LOGIN_PHONE) {
            login_type = LOGIN_PASSWORD;
            ev_code.setText("");
            ev_code.setHint("请输入密码");
            // Masks the typed password; the field is cleared first so a typed code does not carry
            // over as a password.
            ev_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setViewText(R.id.tv_change, "手机快捷登录");
            get(R.id.tv_code).setVisibility(View.GONE);
        } else {
            login_type = LOGIN_PHONE;
            ev_code.setText("");
            ev_code.setHint("请输入验证码");
            // Back to a numeric keypad for the SMS code, and the code button shown again.
            ev_code.setInputType(InputType.TYPE_CLASS_NUMBER);
            get(R.id.tv_code).setVisibility(View.VISIBLE);
            setViewText(R.id.tv_change, "账号密码登录");
        }
        ev_phone.requestFocus();
    }

    private boolean isAgree;
    private void onLogin() {
        String phone = ev_phone.getText().toString().trim();
        if (!NumberUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.toast_mobile_invalid));
            return;
        }

        String code  = ev_code.getText().toString().trim();
        if(login_type == LOGIN_PASSWORD) {
            if(TextUtils.isEmpty(code)) {
                showToast("密码不能为空");
                return;
            }
        } else {
            if(TextUtils.isEmpty(code)) {
                showToast("验证码不能为空");
                return;
            }
            // Only the length is checked here, so any four characters pass this step.
            if(code.length() != 4) {
                showToast("验证码应是4位数字");
                return;
            }
        }

        // The checkbox state is written to the application and to preferences before it is tested,
        // so an unchecked box is also stored as false.
        isAgree = m_CheckBox.isChecked();
        MDApplication.getInstance().isAgreedProvicy = isAgree;
        SharedPreferencesMgr.setBoolean("isAgreedProvicy", isAgree);
        if(!isAgree){
            showToast("请先同意用户协议");
            return;
        }

        showProgressDialog();
        get(R.id.tv_login).setEnabled(false);
        if(login_type == LOGIN_PHONE){
            if(mvpPresenter != null) {
                mvpPresenter.onPhoneLogin(phone, ev_code.getText().toString().trim());
            }
        } else if(login_type == LOGIN_PASSWORD){
            if(mvpPresenter != null) {
                mvpPresenter.onPwdLogin(phone, ev_code.getText().toString().trim());
            }
        }
    }

    /**
     * Underlined, colored link span for the agreement text; its type decides which URL resource
     * opens in WebViewNoRefreshActivity.
     */
    public static class TextViewSpan extends ClickableSpan {
        public static final int Type_Agreement = 1;
        public static final int Type_Protocol = 2;

        private Context context;
        private int mType;
        public TextViewSpan(Context context, int mType) {
            this.context = context;
            this.mType = mType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.tag_hot));// 设置文件颜色
            ds.setUnderlineText(true);// 设置下划线
        }

        @Override
        public void onClick(View widget) {
            // A type other than the two constants makes the tap do nothing.
            if (mType == Type_Agreement) {
                context.startActivity(WebViewNoRefreshActivity.newIntent(context, "", context.getString(R.string.url_agreement)));
            } else if(mType == Type_Protocol){
                context.startActivity(WebViewNoRefreshActivity.newIntent(context, "", context.getString(R.string.url_protocol)));
            }
        }
    }

    private void onWXLogin() {
        // Same agreement gate as onLogin, also storing the unchecked state.
        isAgree = m_CheckBox.isChecked();
        MDApplication.getInstance().isAgreedProvicy = isAgree;
        SharedPreferencesMgr.setBoolean("isAgreedProvicy", isAgree);
        if(!isAgree){
            showToast("请先同意用户协议");
            return;
        }

        // Stops before sending a request the WeChat client cannot handle.
        if(!MDApplication.getInstance().getWXAPI().isWXAppInstalled()) {
            showToast(getString(R.string.wx_install));
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        MDApplication.getInstance().getWXAPI().sendReq(req);
        // The dialog is closed later by a WXCancelEvent, a failed user-info fetch, onChooseRole,
        // or the 15-second timeout.
        showProgressDialog();
    }

    private void onMainActivity() {
        startActivity(MainActivity.newIntent(this));
        // Posted after MainActivity is started and before this screen finishes.
        EventBus.getDefault().post(new LoginFinish(1));
        finish();
    }

    @Override
    public void onGetLoginCodeResp(LoginCode code) {

    }

    @Override
    public void onGetLoginCodeError() { //验证码发送失败，需要重新发送
        // Restores the button at once after a failed send, so the user can ask again without
        // waiting out the countdown.
        if(mTimer != null) {
            //重置倒计时属性
            mTimer.reset();
            tv_code.setEnabled(true);
            tv_code.setText(getString(R.string.get_code));
        }
    }

    @Override
    public void onLoginResp(Token token) {
        // The phone is saved only here, after a successful login, which is what bindViews later
        // prefills.
        MDApplication.getInstance().setToken(token.token);
        SharedPreferencesMgr.setString("phone", ev_phone.getText().toString().trim());
        UserUtils.onGetUserInfo(new IResult() {
            @Override
            public void onSuccess() {
                onCheckRole();
            }

            @Override
            public void onFailed() {
                onLoginError("");
            }
        });

    }

    @Override
    public void onVerifyResp() {

    }

    @Override
    public void onVerifyError(String msg) {
        if(!TextUtils.isEmpty(msg)) showToast(msg);
    }

    /**
     * Shared by auto-login, form login and WeChat login; any role fetch failure ends in
     * onLoginError.
     */
    private void onCheckRole() {
        UserUtils.onGetUserRoles(new IRoleResult() {
            @Override
            public void onSuccess(UserRole userRole) {
                onChooseRole(userRole);
            }

            @Override
            public void onFailed() {
                onLoginError("");
            }
        });
    }

    private void onChooseRole(UserRole userRole) {
        get(R.id.tv_login).setEnabled(true);
        dismissProgressDialog();
        // A null role leaves the user on this screen with the dialog closed and login re-enabled.
        if(userRole == null) return;

        // Types 2 and 5 go straight to MainActivity; 3 and 4 open OtherRoleActivity; any other
        // value, e.g. 1 or 0, opens RoleChooseActivity. Both screens are started under REQ_ROLE.
        if (userRole.user_choose_type == 2 || userRole.user_choose_type == 5) {
            onMainActivity();
        } else if(userRole.user_choose_type == 3) {
            Intent intent = OtherRoleActivity.newIntent(this, true);
            startActivityForResult(intent, REQ_ROLE);
        } else if(userRole.user_choose_type == 4) {
            Intent intent = OtherRoleActivity.newIntent(this, true);
            startActivityForResult(intent, REQ_ROLE);
        } else {
            Intent intent = RoleChooseActivity.newIntent(this);
            startActivityForResult(intent, REQ_ROLE);
        }
    }

    private ProcessDialog loadingDialog = null;
    private static final int TIMEOUT_MS = 15000; // 15s
    /**
     * Fires 15 s after showProgressDialog; it only closes the dialog and toasts if the dialog is
     * still showing, so a late run after a normal dismiss does nothing.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                dismissProgressDialog();
                showToast("请求超时");
            }
        }
    };

    @Override
    public void onLoginError(String msg) { //失败需要弹框提示出来
        if(!TextUtils.isEmpty(msg)) showToast(msg);
        get(R.id.tv_login).setEnabled(true);
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After phone binding succeeds, roles are fetched directly, skipping the user-info call;
        // any other result does nothing.
        if(requestCode == REQ_BIND) {
            if(resultCode == Activity.RESULT_OK) {
                UserUtils.onGetUserRoles(new IRoleResult() {
                    @Override
                    public void onSuccess(UserRole userRole) {
                        onChooseRole(userRole);
                    }

                    @Override
                    public void onFailed() {
                        // A role fetch failure here only hides the dialog; the login button is not
                        // touched.
                        dismissProgressDialog();
                    }
                });
            }
        } else if(requestCode == REQ_ROLE) {
            if(resultCode == Activity.RESULT_OK) {
                // A role screen returning RESULT_OK closes the login screen; any other result
                // leaves the user here.
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCallBack(WXCancelEvent msg) {
        dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginCallBack(WXLoginEvent msg) {
        // Code 1 continues into the user-info and role check; any other code opens
        // BindPhoneActivity with 1 and waits for REQ_BIND.
        if(msg.getCode() == 1) {
            UserUtils.onGetUserInfo(new IResult() {
                @Override
                public void onSuccess() {
                    onCheckRole();
                }

                @Override
                public void onFailed() {
                    dismissProgressDialog();
                }
            });
        } else {
            Intent intent = BindPhoneActivity.newInstance(this, 1);
            startActivityForResult(intent, REQ_BIND);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Resets the countdown as the activity is destroyed.
        if(mTimer != null) {
            mTimer.reset();
        }
        super.onDestroy();
    }

    private void showProgressDialog(){
        // Built once and reused; it cannot be cancelled by the user, so only a dismiss path or the
        // timeout closes it, and its dismiss listener drops the pending timeout.
        if(loadingDialog == null){
            loadingDialog = new ProcessDialog(mContext);
            loadingDialog.setCancelable(false);
            loadingDialog.setOnDismissListener(di -> loadingDialog.getWindow().getDecorView()
                    .removeCallbacks(timeoutRunnable));
        }
        loadingDialog.show();
        // Every show posts a new 15-second timeout; removeCallbacks on dismiss clears all pending
        // posts of the same runnable.
        loadingDialog.getWindow().getDecorView().postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    private void dismissProgressDialog(){
        if(loadingDialog != null){
            loadingDialog.getWindow().getDecorView().removeCallbacks(timeoutRunnable);
            loadingDialog.dismiss();
        }
    }
}
