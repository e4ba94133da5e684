/*
 * Requests the player data for one training video and passes it to ITrainVideoPlayerView. The call
 * is signed with the MD5 of training id, user id, app id, timestamp, "1" and the session token.
 * Thrown errors and failed results both reach the view as onError.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainVideoPlayerData;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainVideoPlayerView;

public class TrainVideoPlayerPresenter extends BasePresenter<ITrainVideoPlayerView> {
    public TrainVideoPlayerPresenter(ITrainVideoPlayerView mvpView) {
        super(mvpView);
    }

    public void onGetTrainVideoData(String training_id) {
        String str_time = SystemUtils.getTimestamp();
        // Requires a non-null user from getUserInfo(), since user_id is read from it directly.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        // The raw token goes into the signature, while the request receives
        // UserUtils.formatString(token); the token comes last, after the device type "1".
        String sign = training_id + user_id + "YOUR_APP_ID" + str_time + "1" + token;
        addSubscription(AppClient.getApiService().onGetTrainVideoPlayerData(training_id, user_id,  "YOUR_APP_ID", str_time, "1", UserUtils.formatString(token), MD5Utils.md5(sign)), new SubscriberCallBack<TrainVideoPlayerData>() {
            @Override
            protected void onSuccess(TrainVideoPlayerData data) {
                if (mvpView != null) {
                    mvpView.onGetTrainVideoPlayerDataResp(data);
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
