/*
 * Fetches one page of a training's history for the bound ITrainHistoryView. onGetTrainHistory
 * takes a fresh timestamp and signs the request. It then hands the call to addSubscription and
 * forwards a successful list to the view.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainHistory;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainHistoryView;

import java.util.List;

public class TrainHistoryPresenter extends BasePresenter<ITrainHistoryView> {
    public TrainHistoryPresenter(ITrainHistoryView mvpView) {
        super(mvpView);
    }

    public void onGetTrainHistory(String train_id, int pageNumber) {
        String timestamp = SystemUtils.getTimestamp();
        // The page size is fixed at 10 and appears in both the request and the signature, so
        // changing it here keeps the two in step.
        int page_size = 10;
        // Java string concatenation joins the parts in request order. For train_id "7" and page 2,
        // "7" + 2 + 10 gives "7210", followed by the app id, the timestamp and "1".
        String sign = train_id + pageNumber + page_size + "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetTrainHistory(train_id, pageNumber, page_size, "YOUR_APP_ID",
                timestamp, "1", MD5Utils.md5(sign)), new SubscriberCallBack<List<TrainHistory>>() {
            @Override
            protected void onSuccess(List<TrainHistory> response) {
                // Delivery is skipped when mvpView is null instead of dereferencing it.
                if (mvpView != null) mvpView.onGetTrainHistoryResp(response);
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
