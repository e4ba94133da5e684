/*
 * Exchanges an access code for a login Token. onGetOneKeyLogin puts the access code, app id,
 * timestamp, device type and the app and system versions into a map. UserUtils.getPostSign turns
 * that map into the sign input, which is hashed with MD5. The same values are then sent as
 * separate request arguments. No user id or token is read from the application here.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IOneKeyLoginPreView;

import java.util.HashMap;

/**
 * 本机号码一键登录
 */
public class OneKeyLoginPrePresenter extends BasePresenter<IOneKeyLoginPreView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public OneKeyLoginPrePresenter(IOneKeyLoginPreView mvpView) {
        super(mvpView);
    }

    public void onGetOneKeyLogin(String accessCode) {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The map keys are the names the sign is built from. Each value put here is also passed to
        // onGetOneKeyLogin below, so a field added to one side belongs on the other as well.
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessCode", accessCode);
        params.put("appid", APP_ID);
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        // getPostSign returns the unhashed input; MD5 is applied on the same line.
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        addSubscription(AppClient.getApiService().onGetOneKeyLogin(accessCode, APP_ID, timestamp, "1", reg_app_version, reg_sys_version, sign),
                new SubscriberCallBack<Token>() {
                    @Override
                    protected void onSuccess(Token data) {
                        if (mvpView != null) {
                            // The Token goes to the view as-is; nothing is stored by this
                            // presenter.
                            mvpView.onGetOneKeyLoginResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both error paths end in the view's onError with no detail, so a network
                        // error and a rejected code look the same to the view.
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
}
