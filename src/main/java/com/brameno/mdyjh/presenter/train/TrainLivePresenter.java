/*
 * Loads the details of one live training session for ITrainLiveView. The request is tied to the
 * current user. The user id and token come from MDApplication and are signed together with the
 * live id. On success, the result is forwarded to the view.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainLive;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainLiveView;

public class TrainLivePresenter extends BasePresenter<ITrainLiveView> {

    public TrainLivePresenter(ITrainLiveView mvpView) {
        super(mvpView);
    }

    public void onGetTrainLiveInfo(String live_id) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // getUserInfo() is dereferenced directly, so user info must be present before this method
        // is called.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;

        // The signature appends the raw token last, while the request carries the token after
        // UserUtils.formatString. A null token would enter the signed string as "null".
        String sign = live_id + user_id + "YOUR_APP_ID" + timestamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetTrainLiveInfo(live_id, user_id, "YOUR_APP_ID", timestamp,
                "1", UserUtils.formatString(token), MD5Utils.md5(sign)), new SubscriberCallBack<TrainLive>() {
            @Override
            protected void onSuccess(TrainLive response) {
                // The TrainLive object is passed to the view unchanged.
                if (mvpView != null) mvpView.onGetTrainLiveInfoResp(response);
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
