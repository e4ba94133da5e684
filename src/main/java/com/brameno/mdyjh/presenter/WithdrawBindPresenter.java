/*
 * Binds an Alipay withdrawal account through three requests the view calls separately.
 * onGetRealName fetches the user's real-name data, onGetCode asks for a verification code for the
 * current account's mobile, and onSaveAlipayInfo saves the name, account and code. Each request
 * reads the user id, mobile or token from MDApplication at call time and signs its own fields. The
 * sign is built either through UserUtils.getPostSign over a map or by plain concatenation. Code
 * errors go to onGetCodeError, save errors go to onSaveAlipayError with a message, and real-name
 * errors go to onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.RealUserInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IWithdrawBindView;

import java.util.HashMap;

/**
 * 绑定支付宝提现账户：实名、验证码（发到当前账号手机）与保存，做法同 BankCardAddPresenter
 */
public class WithdrawBindPresenter extends BasePresenter<IWithdrawBindView> {
    public WithdrawBindPresenter(IWithdrawBindView mvpView) {
        super(mvpView);
    }

    public void onGetCode() {
        // The mobile is encrypted with BankCardAddPresenter.getRSA, and only the cipher text is
        // sent and signed, under the key "cipherText".
        String cipherText = BankCardAddPresenter.getRSA(MDApplication.getInstance().getUserInfo().mobile);
        String timestamp = SystemUtils.getTimestamp();

        // The map holds the same four values that are passed to onGetLoginCode below; the sign is
        // MD5 over the string getPostSign builds from them.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cipherText", cipherText);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("device_type", "1");
        String verify = MD5Utils.md5(UserUtils.getPostSign(paramsMap));

        // This request goes to the login-code endpoint and sends no user id or token, only the
        // encrypted mobile.
        addSubscription(AppClient.getApiService().onGetLoginCode("YOUR_APP_ID", cipherText, "1", timestamp, verify),
                new SubscriberCallBack<LoginCode>() {
                    @Override
                    protected void onSuccess(LoginCode response) {
                        if (null != mvpView) {
                            mvpView.onGetCodeResp(response);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onGetCodeError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onGetCodeError();
                        }
                    }
                });
    }

    public void onGetRealName() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();

        // The sign is built by plain concatenation, in the same order as the call's arguments; no
        // token is part of this request.
        String verify = MD5Utils.md5(user_id + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version);
        addSubscription(AppClient.getApiService().onGetRealName(user_id, "YOUR_APP_ID", timestamp,
                "1", reg_app_version, reg_sys_version, verify), new SubscriberCallBack<RealUserInfo>() {
            @Override
            protected void onSuccess(RealUserInfo response) {
                if (null != mvpView) {
                    mvpView.onGetRealNameResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (null != mvpView) {
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (null != mvpView) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * The account is signed under the key "bank_no" and passed to the call by position. The
     * realname and code come from the view, while the mobile comes from the stored user info
     * rather than from input.
     */
    public void onSaveAlipayInfo(String realname, String account, String code) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();

        // Every value passed to onSaveAlipayInfo is also in this map, so the sign covers all of
        // them.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", user_id);
        paramsMap.put("realname", realname);
        paramsMap.put("bank_no", account);
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", code);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("device_type", "1");
        paramsMap.put("reg_app_version", reg_app_version);
        paramsMap.put("reg_sys_version", reg_sys_version);
        paramsMap.put("token", token);
        String verify = MD5Utils.md5(UserUtils.getPostSign(paramsMap));

        addSubscription(AppClient.getApiService().onSaveAlipayInfo(user_id, realname, account, mobile, code,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, token, verify),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onSaveAlipayResp();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            // A failed response passes the server's msg text to the view; a thrown
                            // error, handled below, passes a fixed network-error text instead.
                            mvpView.onSaveAlipayError(response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onSaveAlipayError("网络异常，请检查网络");
                        }
                    }
                });
    }
}
