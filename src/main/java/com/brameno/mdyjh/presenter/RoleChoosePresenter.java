/*
 * Sends one signed role choice through onChooseUserRole and reports success to an IRoleChooseView.
 * The sign is built from a HashMap via UserUtils.getPostSign and hashed with MD5Utils.md5.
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
import com.brameno.mdyjh.view.IRoleChooseView;

import java.util.HashMap;

public class RoleChoosePresenter extends BasePresenter<IRoleChooseView> {

    public RoleChoosePresenter(IRoleChooseView mvpView) {
        super(mvpView);
    }

    /**
     * role_type is final so the callback can return it with onChooseRoleResp, telling the view
     * which role was accepted. Errors stop at the base class's onError and failure replies produce
     * no view call, so the view hears nothing unless the request succeeds.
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
        addSubscription(AppClient.getApiService().onChooseUserRole(user_id, role_type,  timestamp,
                "YOUR_APP_ID", "1", token, MD5Utils.md5(waitSign)),new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                if( mvpView != null){
                    mvpView.onChooseRoleResp(role_type);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
            @Override
            protected void onFailure(ResultResponse response) {

            }
        });
    }
}
