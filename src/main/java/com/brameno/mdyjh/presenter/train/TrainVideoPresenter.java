/*
 * Loads the video data for one training and delivers it through
 * ITrainVideoView.onGetTrainVideoDataResp. Signing and error handling follow the player presenter:
 * an MD5 over ids, app id, timestamp, "1" and token, with errors and failed results both sent to
 * onError.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainVideoData;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainVideoView;

public class TrainVideoPresenter extends BasePresenter<ITrainVideoView> {
    public TrainVideoPresenter(ITrainVideoView mvpView) {
        super(mvpView);
    }

    public void onGetTrainVideoData(String training_id) {
        String str_time = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        // The fields are joined without separators in the order training id, user id, app id,
        // timestamp, "1", token; e.g. ids "5" and "9" produce "59" before the app id.
        String sign = training_id + user_id + "YOUR_APP_ID" + str_time + "1" + token;
        addSubscription(AppClient.getApiService().onGetTrainVideoData(training_id, user_id,  "YOUR_APP_ID", str_time, "1", UserUtils.formatString(token), MD5Utils.md5(sign)), new SubscriberCallBack<TrainVideoData>() {
            @Override
            protected void onSuccess(TrainVideoData data) {
                if (mvpView != null) {
                    mvpView.onGetTrainVideoDataResp(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse resp) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }
}
