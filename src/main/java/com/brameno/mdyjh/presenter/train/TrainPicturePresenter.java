/*
 * Loads picture data for one training on behalf of ITrainPictureView, signed with the current
 * user's id and token from MDApplication. Both a failure response and a thrown error are reported
 * through the view's onError, so the view hears about every outcome.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainPictureData;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainPictureView;

public class TrainPicturePresenter extends BasePresenter<ITrainPictureView> {

    public TrainPicturePresenter(ITrainPictureView mvpView) {
        super(mvpView);
    }

    public void onGetTrainPictureData(String train_id) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The token is read after user_id here, but the signature still places user_id before the
        // app id and the token last, as the live presenters do.
        String token = MDApplication.getInstance().getToken();

        String sign = train_id + user_id + "YOUR_APP_ID" + timestamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetTrainPictureData(train_id, user_id, "YOUR_APP_ID", timestamp,
                "1", UserUtils.formatString(token), MD5Utils.md5(sign)), new SubscriberCallBack<TrainPictureData>() {
            @Override
            protected void onSuccess(TrainPictureData response) {
                if (mvpView != null) mvpView.onGetTrainPictureDataResp(response);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so base handling happens before the view is notified.
                super.onError(e);
                if (mvpView != null) mvpView.onError();
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) mvpView.onError();
            }
        });
    }
}
