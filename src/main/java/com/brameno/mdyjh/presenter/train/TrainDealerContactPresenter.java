/*
 * Fetches the contacts of one dealer and delivers them to ITrainDealerContactView.
 * onGetTrainDealerContact signs dealer_id, the key, a fresh timestamp and type "1" with MD5. It
 * sends them through addSubscription, and a successful TrainDealerContact list reaches
 * onGetTrainDealerContactResp.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainDealerContact;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainDealerContactView;

import java.util.List;

public class TrainDealerContactPresenter extends BasePresenter<ITrainDealerContactView> {

    public TrainDealerContactPresenter(ITrainDealerContactView mvpView) {
        super(mvpView);
    }

    public void onGetTrainDealerContact(String dealer_id) {
        String timestamp = SystemUtils.getTimestamp();
        String type = "1";
        // The signed order is dealer_id, key, timestamp, "1". For example, dealer_id "9" gives "9"
        // + key + timestamp + "1", and the request must carry those exact values.
        String str = dealer_id + "YOUR_APP_KEY" + timestamp + type;
        String sign = MD5Utils.md5(str);
        addSubscription(AppClient.getApiService().onGetTrainDealerContact(
                dealer_id, "YOUR_APP_KEY", timestamp, type, sign), new SubscriberCallBack<List<TrainDealerContact>>() {
            @Override
            protected void onSuccess(List<TrainDealerContact> response) {
                if (mvpView != null) {
                    // Forwards the contacts only when a view is held.
                    mvpView.onGetTrainDealerContactResp(response);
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
