/*
 * Sends the user's role choice through onChooseUserRole. The request is signed from a HashMap of
 * user id, role type, timestamp, app id, device type "1" and token, via UserUtils.getPostSign and
 * MD5Utils.md5. The two entry points build identical requests and differ only in which
 * IRoleChangeView callback reports success. Errors and failure replies both go to the view's
 * onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IRoleChangeView;

import java.util.HashMap;

public class RoleChangePresenter extends BasePresenter<IRoleChangeView> {

    public RoleChangePresenter(IRoleChangeView mvpView) {
        super(mvpView);
    }

    /**
     * role_type is stored in the map as a boxed Integer under user_choose_type and passed as an
     * int to the request, so the sign and the request carry the same number.
     */
    public void onChooseRole(final int role_type){
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("user_choose_type", role_type);
        hashMap.put("timestamp", timestamp);
        hashMap.put("appid", "YOUR_APP_ID");
        hashMap.put("device_type", "1");
        hashMap.put("token", token);

        final String waitSign = UserUtils.getPostSign(hashMap);
        // The argument order differs from the map (timestamp before app id here). The sign depends
        // only on the map, so reordering this call does not change it.
        addSubscription(AppClient.getApiService().onChooseUserRole(user_id, role_type,  timestamp,
                "YOUR_APP_ID", "1", token, MD5Utils.md5(waitSign)),new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                if( mvpView != null){
                    mvpView.onChooseRoleResp();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if( mvpView != null){
                    mvpView.onError();
                }
            }
            @Override
            protected void onFailure(ResultResponse response) {
                if( mvpView != null){
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Uses the same onChooseUserRole endpoint and parameters as onChooseRole. Only the success
     * callback, onResetRoleResp, tells the two apart, so the view decides what a reset means.
     */
    public void onResetRole(final int role_type){
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("user_choose_type", role_type);
        hashMap.put("timestamp", timestamp);
        hashMap.put("appid", "YOUR_APP_ID");
        hashMap.put("device_type", "1");
        hashMap.put("token", token);

        final String waitSign = UserUtils.getPostSign(hashMap);
        addSubscription(AppClient.getApiService().onChooseUserRole(user_id, role_type,  timestamp,
                "YOUR_APP_ID", "1", token, MD5Utils.md5(waitSign)),new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                if( mvpView != null){
                    mvpView.onResetRoleResp();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if( mvpView != null){
                    mvpView.onError();
                }
            }
            @Override
            protected void onFailure(ResultResponse response) {
                if( mvpView != null){
                    mvpView.onError();
                }
            }
        });
    }
}
