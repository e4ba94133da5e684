/*
 * Fetches the homework list for one training item and hands it to the attached view.
 * onGetHomeworkList gathers the user id, the app and system versions and a fresh timestamp, and
 * signs them with MD5. It starts the request through addSubscription, and the SubscriberCallBack
 * forwards a successful list to IHomeworkListView.onGetHomeworkListResp.
 */
package com.brameno.mdyjh.presenter.topic;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.topic.HomeworkList;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.topic.IHomeworkListView;

import java.util.List;

public class HomeworkListPresenter extends BasePresenter<IHomeworkListView> {

    public HomeworkListPresenter(IHomeworkListView mvpView) {
        super(mvpView);
    }

    public void onGetHomeworkList(String train_id) {
        // The user's user_id is sent in the kindergarten_id slot but is not part of the signed
        // string built below.
        String kindergarten_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String school_id = "1";
        String version_code = SystemUtils.getAppVersion();
        String os_type = SystemUtils.getSystemVersion();
        // The signed input is train_id, key, timestamp, school_id, version_code and os_type joined
        // in that order. With train_id "5" it reads "5" + key + timestamp + "1" + version + os,
        // and reordering any piece changes the MD5.
        String str = train_id + "YOUR_APP_KEY" + timestamp + school_id + version_code + os_type;
        String sign = MD5Utils.md5(str);
        addSubscription(AppClient.getApiService().onGetHomeworkList(
                train_id, kindergarten_id, "YOUR_APP_KEY", timestamp, school_id,
                version_code, os_type, sign), new SubscriberCallBack<List<HomeworkList>>() {
            @Override
            protected void onSuccess(List<HomeworkList> response) {
                // The null check stops the callback from throwing when no view is held as the
                // response arrives.
                if (mvpView != null) {
                    mvpView.onGetHomeworkListResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }

            @Override
            public void onError(Throwable e) {
                // Errors go to SubscriberCallBack's own handling; an onFailure result leaves the
                // view unchanged.
                super.onError(e);
            }
        });
    }
}
