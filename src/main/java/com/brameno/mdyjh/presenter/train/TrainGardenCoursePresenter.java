/*
 * Fetches the courses of one kindergarten and passes the list to the view through
 * onGetGardenCourseListResp.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainGardenCourse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainGardenCourseView;

import java.util.List;

public class TrainGardenCoursePresenter extends BasePresenter<ITrainGardenCourseView> {

    public TrainGardenCoursePresenter(ITrainGardenCourseView mvpView) {
        super(mvpView);
    }

    public void onGetGardenCourseList(String kindergarten_id) {
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The signed text is kindergarten_id + app id + timestamp + device_type. For kindergarten
        // "K9" at timestamp "T", that is "K9", then the app id, then "T1".
        String sign_str = kindergarten_id + "YOUR_APP_ID" +
                timestamp + device_type;
        addSubscription(AppClient.getApiService().onGetTrainGardenCourse(kindergarten_id,
                "YOUR_APP_ID", timestamp, device_type, MD5Utils.md5(sign_str)), new SubscriberCallBack<List<TrainGardenCourse>>() {
            @Override
            protected void onSuccess(List<TrainGardenCourse> list) {
                if (mvpView != null) {
                    mvpView.onGetGardenCourseListResp(list);
                }
            }

            // On error or failure the view receives no call, so only a successful response updates
            // it.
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
