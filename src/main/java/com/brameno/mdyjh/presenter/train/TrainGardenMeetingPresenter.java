/*
 * Fetches the meeting courses of one kindergarten. The reply has the same TrainGardenCourse list
 * type as the garden course request and reaches ITrainMeetingCourseView through a method with the
 * same name, onGetGardenCourseListResp.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainGardenCourse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainMeetingCourseView;

import java.util.List;

public class TrainGardenMeetingPresenter extends BasePresenter<ITrainMeetingCourseView> {

    public TrainGardenMeetingPresenter(ITrainMeetingCourseView mvpView) {
        super(mvpView);
    }

    public void onGetTrainMeetingCourse(String kindergarten_id) {
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The signature has the same shape as the garden course request: kindergarten_id, then the
        // app id, timestamp and device_type. Only the API method differs.
        String sign_str = kindergarten_id + "YOUR_APP_ID" +
                timestamp + device_type;
        addSubscription(AppClient.getApiService().onGetTrainMeetingCourse(kindergarten_id,
                "YOUR_APP_ID", timestamp, device_type, MD5Utils.md5(sign_str)), new SubscriberCallBack<List<TrainGardenCourse>>() {
            @Override
            protected void onSuccess(List<TrainGardenCourse> list) {
                if (mvpView != null) {
                    mvpView.onGetGardenCourseListResp(list);
                }
            }

            // Errors and failures are not forwarded, so the view hears only about success.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse resp) {
            }
        });
    }
}
