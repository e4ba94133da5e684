/*
 * Loads the train expert list and hands it to the view through onGetTrainExpertListResp.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainExpert;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainExpertView;

import java.util.List;

public class TrainExpertPresenter extends BasePresenter<ITrainExpertView> {

    public TrainExpertPresenter(ITrainExpertView mvpView) {
        super(mvpView);
    }

    public void getTrainExpertList() {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String device_type = "1";
        // The token comes last in the signed text and is also sent as its own argument just before
        // the digest. With timestamp "T" and token "X", the hashed text is the app id followed by
        // "T1X".
        String sign_str = "YOUR_APP_ID" + timestamp + device_type + token;

        addSubscription(AppClient.getApiService().onGetTrainExpertList("YOUR_APP_ID",
                timestamp, device_type, token, MD5Utils.md5(sign_str)), new SubscriberCallBack<List<TrainExpert>>() {
            @Override
            protected void onSuccess(List<TrainExpert> list) {
                if (mvpView != null) {
                    mvpView.onGetTrainExpertListResp(list);
                }
            }

            // Apart from the base onError, errors and failures never reach the view, so a failed
            // load makes no view call.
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
