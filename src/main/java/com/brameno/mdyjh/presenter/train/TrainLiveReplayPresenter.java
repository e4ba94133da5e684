/*
 * Fetches the replay videos of a training for ITrainLiveReplayView. Like the live-info request, it
 * signs the training id with the current user's id and token from MDApplication and sends the
 * formatted token alongside. It passes the returned list to the view, while thrown errors go only
 * to the base onError handling.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainReplayVideo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainLiveReplayView;

import java.util.List;

public class TrainLiveReplayPresenter extends BasePresenter<ITrainLiveReplayView> {

    public TrainLiveReplayPresenter(ITrainLiveReplayView mvpView) {
        super(mvpView);
    }

    public void onGetTrainReplayVideoList(String train_id) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // user_id is read straight from getUserInfo(), which therefore must not return null here.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;

        // The order is training id, user id, app id, timestamp, "1", then token. This matches the
        // order of the leading request arguments, except that the request sends the formatted
        // token.
        String sign = train_id + user_id + "YOUR_APP_ID" + timestamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetTrainReplayVideoList(train_id, user_id, "YOUR_APP_ID", timestamp,
                "1", UserUtils.formatString(token), MD5Utils.md5(sign)), new SubscriberCallBack<List<TrainReplayVideo>>() {
            @Override
            protected void onSuccess(List<TrainReplayVideo> response) {
                if (mvpView != null) mvpView.onGetTrainReplayVideoListResp(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse response) {

            }
        });
    }
}
