/*
 * Loads the training media list for a kindergarten and hands it to ITrainMediaView. The request
 * needs no user login data. Only the kindergarten id, the app id, the timestamp and "1" are sent
 * and signed.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainMedia;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainMediaView;

import java.util.List;

public class TrainMediaPresenter extends BasePresenter<ITrainMediaView> {

    public TrainMediaPresenter(ITrainMediaView mvpView) {
        super(mvpView);
    }

    public void onGetMediaList(String kindergarten_id) {
        String timestamp = SystemUtils.getTimestamp();
        // The kindergarten id is the only per-call field in the signature. Two calls for the same
        // kindergarten with the same timestamp therefore produce identical signatures.
        String sign = kindergarten_id + "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetMediaList(kindergarten_id, "YOUR_APP_ID", timestamp,
                "1", MD5Utils.md5(sign)),
                new SubscriberCallBack<List<TrainMedia>>() {
                    @Override
                    protected void onSuccess(List<TrainMedia> response) {
                        // The list is forwarded as received; no filtering or empty-list handling
                        // happens here.
                        if (mvpView != null) mvpView.onGetMediaListResp(response);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
