/*
 * Drives identity verification for the logged-in user. onIdentityVerify submits a real name and ID
 * card number, onGetVerifyResult later asks for the outcome using the certify id held by
 * MDApplication, and sendIdentityVerifyError reports a fixed failure reason for the same name and
 * number. The two submitting calls sign a map of named parameters through UserUtils.getPostSign,
 * while the result query signs a plain concatenation. The first two pass replies and errors to the
 * view; the error report ignores its outcome.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.VerifyCode;
import com.brameno.mdyjh.model.VerifyResult;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IIdentityVerifyView;

import java.util.HashMap;

public class IdentityVerifyPresenter extends BasePresenter<IIdentityVerifyView> {

    public IdentityVerifyPresenter(IIdentityVerifyView mvpView) {
        super(mvpView);
    }

    /**
     * Submits the name and ID number for verification and hands the VerifyResult to the view.
     * Errors and server failures both reach onError().
     */
    public void onIdentityVerify(String realName, String idCardNo) {
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String regTimestamp = SystemUtils.getTimestamp();
        String appVersion = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        // The map keys name each signed parameter, and every value put here is also passed to the
        // request below. A new request field therefore has to be added in both places, or the sign
        // will not cover it.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("realname", realName);
        paramsMap.put("idcardno", idCardNo);
        paramsMap.put("reg_app_version", appVersion);
        paramsMap.put("reg_sys_version", sysVersion);
        paramsMap.put("timestamp", regTimestamp);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("device_type", "1");
        paramsMap.put("token", token);
        String signOrigin = UserUtils.getPostSign(paramsMap);
        String md5Sign = MD5Utils.md5(signOrigin);

        addSubscription(AppClient.getApiService().onIdentityVerify(userId, realName, idCardNo, "YOUR_APP_ID",
                regTimestamp, "1", appVersion, sysVersion, token, md5Sign),
                new SubscriberCallBack<VerifyResult>() {
                    @Override
                    protected void onSuccess(VerifyResult response) {
                        // Delivery is skipped when no view is attached.
                        if (mvpView != null) {
                            mvpView.onIdentityVerifyResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

    /**
     * Asks for the verification outcome. The certify id comes from MDApplication rather than a
     * parameter and enters both the sign and the request. The parts are joined in request-argument
     * order, with no token.
     */
    public void onGetVerifyResult() {
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String certifyId = MDApplication.getInstance().getCertifyId();
        String regTimestamp = SystemUtils.getTimestamp();
        String appVersion = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        String origin = userId + certifyId + "YOUR_APP_ID" + regTimestamp + "1" + appVersion + sysVersion;
        String md5Sign = MD5Utils.md5(origin);
        addSubscription(AppClient.getApiService().onGetVerifyResult(userId, certifyId, "YOUR_APP_ID",
                regTimestamp, "1", appVersion, sysVersion, md5Sign),
                new SubscriberCallBack<VerifyCode>() {
                    @Override
                    protected void onSuccess(VerifyCode response) {
                        // A VerifyCode reply goes to onGetVerifyResult only while a view is
                        // attached.
                        if (mvpView != null) {
                            mvpView.onGetVerifyResult(response);
                        }
                    }

                    // On an error or a server failure, the view is told through onError.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }

                    }
                });
    }

    /**
     * Reports that verification could not proceed, sending the name, the number and a fixed
     * reason. Every callback below is empty, so the view hears nothing whatever the outcome.
     */
    public void sendIdentityVerifyError(final String realName, final String idCardNo) {
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String regTimestamp = SystemUtils.getTimestamp();
        String appVersion = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        // The reason is a fixed literal used both as auth_reason in the sign map and as the
        // request argument, so the two always match.
        final String errorReason = "未安装支付宝";
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("realname", realName);
        paramsMap.put("idcardno", idCardNo);
        paramsMap.put("auth_reason", errorReason);
        paramsMap.put("reg_app_version", appVersion);
        paramsMap.put("reg_sys_version", sysVersion);
        paramsMap.put("timestamp", regTimestamp);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("device_type", "1");
        paramsMap.put("token", token);
        String signOrigin = UserUtils.getPostSign(paramsMap);
        String md5Sign = MD5Utils.md5(signOrigin);

        addSubscription(AppClient.getApiService().sendIdentityVerifyError(userId, realName, idCardNo, errorReason,
                "YOUR_APP_ID", regTimestamp, "1", appVersion, sysVersion, token, md5Sign),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base handling runs; the error is not passed on to the view.
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {

                    }
                });
    }
}
