/*
 * Fetches the full list of report courses for ITrainReportCourseView. The request carries no
 * caller parameters. The app id, the timestamp and "1" are signed and sent, and a successful list
 * is forwarded to the view.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainReportAllCourse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainReportCourseView;

import java.util.List;

public class TrainReportCoursePresenter extends BasePresenter<ITrainReportCourseView> {
    public TrainReportCoursePresenter(ITrainReportCourseView mvpView) {
        super(mvpView);
    }

    public void onGetCourseList() {
        String timestamp = SystemUtils.getTimestamp();
        // With no per-call fields, the signature varies only with the timestamp.
        String sign = "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetTrainReportAllCourse("YOUR_APP_ID", timestamp,
                "1", MD5Utils.md5(sign)), new SubscriberCallBack<List<TrainReportAllCourse>>() {
            @Override
            protected void onSuccess(List<TrainReportAllCourse> response) {
                // Delivery is skipped when mvpView is null instead of dereferencing it.
                if (mvpView != null) mvpView.onGetCourseListResp(response);
            }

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
