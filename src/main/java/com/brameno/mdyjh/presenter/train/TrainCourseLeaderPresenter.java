/*
 * Fetches the course leaders for one training and delivers them to ITrainCourseLeaderView.
 * onGetTrainCourseLeader signs training_id, the key, a fresh timestamp and type "1" with MD5. It
 * sends those values plus the sign through addSubscription, and a successful list goes to
 * onGetTrainCourseLeaderResp.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainCourseLeader;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainCourseLeaderView;

import java.util.List;

public class TrainCourseLeaderPresenter extends BasePresenter<ITrainCourseLeaderView> {

    public TrainCourseLeaderPresenter(ITrainCourseLeaderView mvpView) {
        super(mvpView);
    }

    public void onGetTrainCourseLeader(String training_id) {
        String timestamp = SystemUtils.getTimestamp();
        String type = "1";
        // With training_id "7" the signed string is "7" + key + timestamp + "1". The request sends
        // those same values, so the two must stay identical or the sign stops matching.
        String str = training_id + "YOUR_APP_KEY" + timestamp + type;
        String sign = MD5Utils.md5(str);
        addSubscription(AppClient.getApiService().onGetTrainCourseLeader(
                training_id, "YOUR_APP_KEY", timestamp, type, sign), new SubscriberCallBack<List<TrainCourseLeader>>() {
            @Override
            protected void onSuccess(List<TrainCourseLeader> response) {
                // Forwards the list only when a view is held.
                if (mvpView != null) {
                    mvpView.onGetTrainCourseLeaderResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }

            @Override
            public void onError(Throwable e) {
                // Errors go to SubscriberCallBack's own handling; onFailure results leave the view
                // unchanged.
                super.onError(e);
            }
        });
    }
}
