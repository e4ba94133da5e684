/*
 * Fetches the dealers for one province code and passes them to ITrainDealerView. The response is a
 * TrainGarden list. The request signs province_code, the key, a fresh timestamp and type "1" with
 * MD5 and is started through addSubscription. A successful result reaches onGetTrainDealerResp.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainDealerView;

import java.util.List;

public class TrainDealerPresenter extends BasePresenter<ITrainDealerView> {

    public TrainDealerPresenter(ITrainDealerView mvpView) {
        super(mvpView);
    }

    public void onGetTrainDealer(String province_code) {
        String timestamp = SystemUtils.getTimestamp();
        String type = "1";
        // The signed order is province_code, key, timestamp, "1". For example, code "P2" gives
        // "P2" + key + timestamp + "1".
        String str = province_code + "YOUR_APP_KEY" + timestamp + type;
        String sign = MD5Utils.md5(str);
        addSubscription(AppClient.getApiService().onGetTrainDealer(
                province_code, "YOUR_APP_KEY", timestamp, type, sign), new SubscriberCallBack<List<TrainGarden>>() {
            @Override
            protected void onSuccess(List<TrainGarden> response) {
                if (mvpView != null) {
                    // Delivers the list only when a view is held.
                    mvpView.onGetTrainDealerResp(response);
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
