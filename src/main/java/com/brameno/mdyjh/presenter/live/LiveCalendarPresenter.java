/*
 * Loads the live calendar for the signed-in user. onGetCalendar fetches a list of LiveCalendar
 * entries, and onGetLiveCalendarData fetches LiveCalendarDataList entries for a given year and
 * month. Both read the user id and token from MDApplication, build the same concatenated sign,
 * MD5-hash it and register the request with addSubscription. Each result goes to its own view
 * callback, and any failure or error calls the view's onError().
 */
package com.brameno.mdyjh.presenter.live;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.live.LiveCalendar;
import com.brameno.mdyjh.model.live.LiveCalendarDataList;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.live.ILiveCalendarView;

import java.util.List;

public class LiveCalendarPresenter extends BasePresenter<ILiveCalendarView> {

    public LiveCalendarPresenter(ILiveCalendarView mvpView) {
        super(mvpView);
    }

    public void onGetCalendar() {
        String timestamp = SystemUtils.getTimestamp();
        String app_token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The token is included in both the sign and the request, so the server checks it against
        // the same value; the string order must match the argument order below.
        String sign = user_id + "YOUR_APP_ID" + timestamp + "1" + app_token + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetLiveCalendar(user_id, "YOUR_APP_ID", timestamp, "1", app_token, reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<List<LiveCalendar>>() {

            @Override
            protected void onSuccess(List<LiveCalendar> response) {
                if (mvpView != null)
                    mvpView.onGetCalendarResp(response);
            }

            // A server failure and a thrown error both end in the view's onError() with no
            // payload; on errors, super.onError(e) runs first so the base callback's handling
            // still happens.
            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onError();
            }
        });
    }

    /**
     * year and month are passed to the request as given and are not part of the sign, which is
     * built exactly as in onGetCalendar; two requests for different months therefore have signs
     * that differ only through the timestamp.
     */
    public void onGetLiveCalendarData(String year, String month) {
        String timestamp = SystemUtils.getTimestamp();
        String app_token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String sign = user_id + "YOUR_APP_ID" + timestamp + "1" + app_token + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetLiveCalendarData(user_id, year, month, "YOUR_APP_ID", timestamp, "1", app_token, reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<List<LiveCalendarDataList>>() {

            @Override
            protected void onSuccess(List<LiveCalendarDataList> response) {
                if (mvpView != null)
                    mvpView.onGetLiveCalendarDataResp(response);
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onError();
            }
        });
    }
}
