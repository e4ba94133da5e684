/*
 * Loads the pre-lesson list for the signed-in user. onGetDataList reads the user id and token from
 * MDApplication, signs the request, and hands the returned List<PreLessonList> to the view.
 * Transport errors and server failures are both reported through the same view onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.PreLessonList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IPreLessonView;

import java.util.List;

public class PreLessonPresenter extends BasePresenter<IPreLessonView> {

    public PreLessonPresenter(IPreLessonView mvpView) {
        super(mvpView);
    }

    public void onGetDataList() {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // getUserInfo() is dereferenced directly, so this expects a user to be set on
        // MDApplication before the call.
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String appVersion = SystemUtils.getAppVersion();
        String systemVersion = SystemUtils.getSystemVersion();
        // The sign follows the argument order of the call: user id, app id, timestamp, "1", token,
        // app version, then system version, joined with no separators.
        String parameters = userId + "YOUR_APP_ID" + timestamp + "1" + token +appVersion + systemVersion;
        addSubscription(AppClient.getApiService().onGetPreLessonList(userId, "YOUR_APP_ID", timestamp, "1",
                token, appVersion, systemVersion, MD5Utils.md5(parameters)), new SubscriberCallBack<List<PreLessonList>>() {
            @Override
            protected void onSuccess(List<PreLessonList> datas) {
                if (mvpView != null) {
                    mvpView.onGetDataListResp(datas);
                }
            }

            // A network error and a server-side failure both reach the view as the same
            // argument-less onError.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }
}
