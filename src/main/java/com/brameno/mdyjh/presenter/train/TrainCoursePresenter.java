/*
 * Fetches the training courses for a caller-supplied kindergarten_id and passes them to
 * ITrainCourseView. The request carries kindergarten_id, the key, a fresh timestamp, type "1" and
 * an MD5 sign over those values. It is started through addSubscription, whose success callback
 * calls onGetTrainCourseResp.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainCourse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainCourseView;

import java.util.List;

public class TrainCoursePresenter extends BasePresenter<ITrainCourseView> {

    public TrainCoursePresenter(ITrainCourseView mvpView) {
        super(mvpView);
    }

    public void onGetTrainCourse(String kindergarten_id) {
        String timestamp = SystemUtils.getTimestamp();
        String type = "1";
        // The signed order is kindergarten_id, key, timestamp, "1". For example, id "42" gives
        // "42" + key + timestamp + "1".
        String str = kindergarten_id + "YOUR_APP_KEY" + timestamp + type;
        String sign = MD5Utils.md5(str);
        addSubscription(AppClient.getApiService().onGetTrainCourse(
                kindergarten_id, "YOUR_APP_KEY", timestamp, type, sign), new SubscriberCallBack<List<TrainCourse>>() {
            @Override
            protected void onSuccess(List<TrainCourse> response) {
                // The response is ignored when no view is held.
                if (mvpView != null) {
                    mvpView.onGetTrainCourseResp(response);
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
