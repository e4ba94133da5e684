/*
 * Drives a one-key phone login. After a first-run protocol dialog is accepted, or straight away on
 * later runs, it sets up the gateway auth SDK, shows its auth page and asks for a login token. A
 * token success goes to the presenter, whose reply stores the app token and phone number, then
 * fetches user info and roles in turn to choose the main screen or a role screen. A token failure
 * either finishes the activity or falls back to phone login. Child screens use request code 1002,
 * and a RESULT_OK from them is passed on to this activity's caller.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.event.FinishEvent;
import com.brameno.mdyjh.model.event.LoginFinish;
import com.brameno.mdyjh.presenter.OneKeyLoginPrePresenter;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.dialog.ProtocolDialog;
import com.brameno.mdyjh.ui.view.oneKeyLogin.AuthPageConfig;
import com.brameno.mdyjh.ui.view.oneKeyLogin.BaseUIConfig;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IOneKeyLoginPreView;
import com.brameno.mdyjh.view.IResult;
import com.brameno.mdyjh.view.IRoleResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneKeyLoginPreActivity extends BaseMvpActivity<OneKeyLoginPrePresenter> implements
        IOneKeyLoginPreView {
    /**
     * Auth page settings built from the SDK helper in initMain and released whenever the auth page
     * is left.
     */
    private AuthPageConfig mUIConfig;
    /**
     * Null until sdkInit runs, which is why onActivityResult and onDestroy check it before use.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * Created on first show and reused afterwards.
     */
    private ProcessDialog loadingDialog = null;

    public static Intent newIntent(Context context) {
        return new Intent(context, OneKeyLoginPreActivity.class);
    }

    @Override
    protected OneKeyLoginPrePresenter createPresenter() {
        return new OneKeyLoginPrePresenter(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_one_key_login_pre);
        // Registered here and unregistered in onDestroy, so finishCallBack receives LoginFinish
        // events for the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void processLogic() {
        // The flag defaults to true, so a fresh install shows the protocol dialog. Only its
        // onSuccess starts the login; onFail leaves the screen idle.
        boolean isFirst = SharedPreferencesMgr.getBoolean("isFirstProtocol", true);
        if (isFirst) {
            new ProtocolDialog(this).show();
            ProtocolDialog.setOnDialogListener(new ProtocolDialog.OnDialogListener() {
                @Override
                public void onSuccess() {
                    initMain();
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            initMain();
        }
    }

    /**
     * Order matters: sdkInit must create mPhoneNumberAuthHelper before BaseUIConfig.init receives
     * it, and mUIConfig must exist before oneKeyLogin configures the page.
     */
    protected void initMain() {
        sdkInit();
        mUIConfig = BaseUIConfig.init(this, mPhoneNumberAuthHelper);
        oneKeyLogin();
    }

    public void sdkInit() {
        // This listener is the only path back from the SDK, and both of its callbacks close the
        // progress dialog first.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                dismissProgressDialog();
                try {
                    TokenRet tokenRet = JSON.parseObject(ret, TokenRet.class);
                    // This check and the next are independent, so one result string is tested
                    // against both codes.
                    if ("600001".equals(tokenRet.getCode())) {
                        EventBus.getDefault().post(new FinishEvent(1));
                    }
                    //点击登录按钮，获取token
                    if ("600000".equals(tokenRet.getCode())) {
                        String token = tokenRet.getToken();
                        // The presenter's reply arrives in onGetOneKeyLoginResp.
                        if (mvpPresenter != null) {
                            mvpPresenter.onGetOneKeyLogin(token);
                        }
                    }
                } catch (Exception e) {
                    // A result that fails to parse is only logged, and the dialog has already been
                    // closed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                dismissProgressDialog();
                // The auth page is closed before the code is read, so every failure leaves the
                // page.
                mPhoneNumberAuthHelper.quitLoginPage();
                try {
                    TokenRet tokenRet = JSON.parseObject(ret, TokenRet.class);
                    // Only this code finishes the activity. Any other code opens phone login with
                    // request 1002, and its result is handled in onActivityResult. A parse failure
                    // starts nothing.
                    if ("700000".equals(tokenRet.getCode())) {
                        finish();
                    } else {
                        startActivityForResult(PhoneLoginActivity.newIntent(OneKeyLoginPreActivity.this, false), 1002);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Runs whichever branch was taken, including after a parse exception.
                mUIConfig.release();
            }
        };
        // getInstance receives the listener, so sdkInit must run before any token request.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
    }

    private void oneKeyLogin() {
        mUIConfig.configAuthPage();
        // 5000 is passed through getLoginToken as the SDK timeout.
        getLoginToken(5000);
    }
    public void getLoginToken(int timeOut) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        // Shown after the request is issued and closed by either listener callback.
        showProgressDialog();
    }

    private void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onGetOneKeyLoginResp(Token info) {
        // The server token and phone are saved before the user-info request starts. The role check
        // runs only after info succeeds, and either failure goes to onError.
        MDApplication.getInstance().setToken(info.token);
        SharedPreferencesMgr.setString("phone", info.mobile);
        /**获取用户信息*/
        UserUtils.onGetUserInfo(new IResult() {
            @Override
            public void onSuccess() {
                onCheckRole();
            }

            @Override
            public void onFailed() {
                onError();
            }
        });
    }

    @Override
    public void onError() {
        /**登陆界面loading时，隐藏loading效果*/
        mPhoneNumberAuthHelper.hideLoginLoading();
    }

    private void onCheckRole() {
        /**获取角色*/
        UserUtils.onGetUserRoles(new IRoleResult() {
            @Override
            public void onSuccess(UserRole role) {
                onChooseRole(role);
            }

            @Override
            public void onFailed() {
                onError();
            }
        });
    }

    private void onChooseRole(UserRole roles) {
        // A null role does nothing, leaving the auth page as it is.
        if (roles == null) {
            return;
        }
        // Example: type 2 or 5 opens main. Type 3 or 4 opens OtherRoleActivity with back enabled.
        // Any other value, such as 0 or 1, opens RoleChooseActivity. The last two cases report
        // back through request 1002.
        if (roles.user_choose_type == 2 || roles.user_choose_type == 5) {/**出现了角色*/
            onMainActivity();
        } else if (roles.user_choose_type == 3) {/**提示选择教师身份*/
            startActivityForResult(OtherRoleActivity.newIntent(this, true), 1002);
        } else if (roles.user_choose_type == 4) {
            startActivityForResult(OtherRoleActivity.newIntent(this, true), 1002);
        } else {/**选择角色*/
            startActivityForResult(RoleChooseActivity.newIntent(this), 1002);
        }
    }

    private void onMainActivity() {
        startActivity(MainActivity.newIntent(this));
        // RESULT_OK is set before finishing so the caller sees a completed login.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The empty override swallows the back key, so the screen cannot be left with back.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 1002 finishes this activity. Only RESULT_OK also closes the auth page,
        // releases the UI config and forwards RESULT_OK. For example, a cancelled phone login
        // finishes this activity with no OK result.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (mPhoneNumberAuthHelper != null) {
                    mPhoneNumberAuthHelper.quitLoginPage();
                }
                if (mUIConfig != null) {
                    mUIConfig.release();
                }
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Guarded because the SDK is never set up if the protocol dialog was not accepted.
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }
        if (mUIConfig != null) {
            mUIConfig.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishCallBack(LoginFinish msg) {
        // Any other code is ignored.
        if (msg.getCode() == 1) {//收到通知finish
            finish();
        }
    }
}
