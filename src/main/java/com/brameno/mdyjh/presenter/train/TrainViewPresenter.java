/*
 * Fetches the TrainView list for one train_id and hands it to the train-view screen.
 * onGetTrainViewList builds a time-stamped request and signs it with an MD5 over its parameters
 * and the access token. It then registers the call through addSubscription. Success delivers the
 * list to onGetTrainViewListResp, while a thrown error or a failed result both end in the view's
 * onError.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainView;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainViewView;

import java.util.List;

public class TrainViewPresenter extends BasePresenter<ITrainViewView> {
    public TrainViewPresenter(ITrainViewView mvpView) {
        super(mvpView);
    }

    public void onGetTrainViewList(String train_id){
        String timestamp = SystemUtils.getTimestamp();
        String mobile = MDApplication.getInstance().getUserInfo().user_id;
        String accessToken = MDApplication.getInstance().getToken();
        // request signature: MD5 over the parameters in order
        String sign = train_id + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetTrainViewList(train_id, "YOUR_APP_KEY", timestamp, "1", UserUtils.formatString(accessToken), MD5Utils.md5(sign)), new SubscriberCallBack<List<TrainView>>() {
            @Override
            protected void onSuccess(List<TrainView> response) {
                // The view is checked in each callback because it may be null by the time the
                // asynchronous reply arrives.
                if (mvpView != null) {
                    mvpView.onGetTrainViewListResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, and only then is the view told.
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }
}
