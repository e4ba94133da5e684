/*
 * Fetches the live activity home data for the signed-in user and passes it to the attached
 * ILiveActivityHomeView. onGetActivityData reads the user id and token from MDApplication and the
 * timestamp and version strings from SystemUtils. It joins them into a sign string, MD5-hashes it
 * and registers the request with addSubscription. Every outcome ends in onGetActivityDataResp,
 * where null means no data arrived.
 */
package com.brameno.mdyjh.presenter.live;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.live.LiveActivity;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.live.ILiveActivityHomeView;

public class LiveActivityHomePresenter extends BasePresenter<ILiveActivityHomeView> {

    public LiveActivityHomePresenter(ILiveActivityHomeView mvpView) {
        super(mvpView);
    }

    public void onGetActivityData() {
        String timestamp = SystemUtils.getTimestamp();
        String app_token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The sign concatenates the values with no separators, in the same order as the request
        // arguments, so adding or moving a parameter means editing both this line and the call
        // below; "1" is the same value the map-signed calls in this package store under
        // device_type.
        String sign = user_id + "YOUR_APP_ID" + timestamp + "1" + app_token + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetLiveActivityData(user_id, "YOUR_APP_ID", timestamp, "1", app_token, reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<LiveActivity>() {

            @Override
            protected void onSuccess(LiveActivity response) {
                if (mvpView != null)
                    mvpView.onGetActivityDataResp(response);
            }

            // A server failure and a thrown error both report null to the same callback, so the
            // view must treat null as "no data" because no separate error method is called.
            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onGetActivityDataResp(null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onGetActivityDataResp(null);
            }
        });
    }
}
