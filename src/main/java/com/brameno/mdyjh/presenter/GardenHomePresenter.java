/*
 * Fetches the home-page summary of one garden for the current user and passes it to the attached
 * view. The sign hashes user id, garden id, the app id literal, timestamp and device type "1" in
 * that order; no token is signed or sent.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.GardenHomeInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IGardenHomeView;

/*园所首页*/
public class GardenHomePresenter extends BasePresenter<IGardenHomeView> {

    public GardenHomePresenter(IGardenHomeView mvpView) {
        super(mvpView);
    }

    /*
     * 获取园所信息
     */
    public void onGetGardenInfo(String kindergarten_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // With user "U", garden "G" and timestamp "T", the hashed input is "UG", then the app id
        // literal, then "T1".
        String sign = user_id + kindergarten_id + "YOUR_APP_ID" + timestamp + "1";

        addSubscription(AppClient.getApiService().onGetGardenInfo(user_id, kindergarten_id,
                "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(sign)), new SubscriberCallBack<GardenHomeInfo>() {
            @Override
            protected void onSuccess(GardenHomeInfo response) {
                if(mvpView != null) {
                    mvpView.onGetGardenInfoResp(response);
                }
            }

            // Failures reach only the inherited error handling, and no view callback fires for
            // them.
            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
