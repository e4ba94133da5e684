/*
 * Requests the training business contact list, which takes no caller input, and passes it to the
 * view. The only values sent are the key, a fresh timestamp and type "1", signed together with
 * MD5. The subscription's success callback forwards the list to
 * ITrainBusinessView.onGetTrainBusinessContact.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainContactsList;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainBusinessView;

import java.util.List;

public class TrainBusinessPresenter extends BasePresenter<ITrainBusinessView> {

    public TrainBusinessPresenter(ITrainBusinessView mvpView) {
        super(mvpView);
    }

    public void onGetTrainBusinessContact() {
        String timestamp = SystemUtils.getTimestamp();
        String type = "1";
        // With no id to lead, the signed string starts with the key: key + timestamp + "1".
        String str = "YOUR_APP_KEY" + timestamp + type;
        String sign = MD5Utils.md5(str);
        addSubscription(AppClient.getApiService().onGetTrainBusinessContact(
                "YOUR_APP_KEY", timestamp, type, sign), new SubscriberCallBack<List<TrainContactsList>>() {
            @Override
            protected void onSuccess(List<TrainContactsList> response) {
                // The list is dropped if no view is held when the response arrives.
                if (mvpView != null) {
                    mvpView.onGetTrainBusinessContact(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }

            @Override
            public void onError(Throwable e) {
                // Errors go to SubscriberCallBack's own handling; onFailure results leave the view
                // unchanged.
                super.onError(e);
            }
        });
    }
}
