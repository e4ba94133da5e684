/*
 * Loads the current user's info step from the server and submits profile updates for that user,
 * passing each result to the attached IOtherRoleView. Each request takes the user id from
 * MDApplication, adds a timestamp, device type and app id, and signs them with an MD5 digest
 * before addSubscription runs it. Callbacks reach the view only while mvpView is non-null. Both
 * network errors and server failures end up in the view's single onError().
 */
package com.brameno.mdyjh.presenter;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserInfoStep;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IOtherRoleView;

import java.util.HashMap;

public class OtherRolePresenter extends BasePresenter<IOtherRoleView> {

    /**
     * Sent as the appid parameter and also mixed into every signature string, so changing it
     * changes both the request and the digest.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public OtherRolePresenter(IOtherRoleView mvpView) {
        super(mvpView);
    }

    /**
     * The literal 2 is sent as an int argument and is also part of the signature, so the two must
     * stay the same value.
     */
    public void onGetInfoStep() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String version = SystemUtils.getAppVersion();
        String sysname = SystemUtils.getSystemVersion();
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";

        // Because the concatenation starts with the String user_id, the int 2 is appended as the
        // character "2". For example, user id "17" gives "172" followed by the app id. Reordering
        // these pieces changes the digest.
        String signStr = user_id + 2 + APP_ID + timestamp + device_type + version + sysname;
        addSubscription(AppClient.getApiService().onGetInfoStep(user_id, 2, APP_ID,
                timestamp, device_type, version, sysname, MD5Utils.md5(signStr)
        ), new SubscriberCallBack<UserInfoStep>() {
            @Override
            protected void onSuccess(UserInfoStep info) {
                // The view may have been detached before the response arrives, so every callback
                // checks for null.
                if (mvpView != null) {
                    mvpView.onGetInfoStepResp(info);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base handler runs first, and then the view gets its generic error callback.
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
     * userStep is final so the success callback can capture it and hand it back, telling the view
     * which step was saved.
     */
    public void onUpdateUserInfo(UserInfo user, final int userStep) {
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;

        // This map is used only to compute the signature. The request itself passes the same
        // values as separate arguments below.
        HashMap<String, Object> mapParam = new HashMap<>();
        mapParam.put("user_id", user_id);
        // The optional fields are left out of the map when they are empty, so the signature covers
        // only the optional values that are present. They are still passed to the call through
        // formatStringNull.
        if (!TextUtils.isEmpty(user.headimgurl)) {
            mapParam.put("headimgurl", user.headimgurl);
        }
        mapParam.put("realname", user.realname);
        mapParam.put("birthday", user.birthday);
        mapParam.put("sex", user.sex);
        mapParam.put("province_code", user.province);
        mapParam.put("city_code", user.city);
        mapParam.put("district_code", user.district);
        if (!TextUtils.isEmpty(user.kindergarten_name)) {
            mapParam.put("kindergarten_name", user.kindergarten_name);
        }
        if (!TextUtils.isEmpty(user.class_name)) {
            mapParam.put("class_name", user.class_name);
        }
        mapParam.put("timestamp", timestamp);
        mapParam.put("appid", APP_ID);
        mapParam.put("device_type", device_type);
        mapParam.put("token", token);

        // The signature string comes from the whole map, and the token is part of it, so every
        // value added above affects the digest.
        String signStr = UserUtils.getPostSign(mapParam);
        addSubscription(AppClient.getApiService().onUpdateUserInfo(
                user_id, user.realname, UserUtils.formatStringNull(user.headimgurl), user.birthday,
                user.sex, user.province, user.city, user.district,
                UserUtils.formatStringNull(user.kindergarten_name),
                UserUtils.formatStringNull(user.class_name),
                timestamp, APP_ID, device_type, token, MD5Utils.md5(signStr)
        ), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse res) {
                if (mvpView != null) {
                    mvpView.onUpdateUserInfoResp(userStep);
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


}
