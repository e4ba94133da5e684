/*
 * Backs the training image screen with two independent signed requests: onGetUpdateToken obtains
 * an upload token, and onGetTrainRes loads a training's image list. Each call signs its own
 * parameters plus the app id, the timestamp and "1". Results reach the view through
 * ITrainImageView callbacks. Only the token request reports failures to the view.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Uptoken;
import com.brameno.mdyjh.model.train.TrainImage;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainImageView;

import java.util.List;

public class TrainImagePresenter extends BasePresenter<ITrainImageView> {

    public TrainImagePresenter(ITrainImageView mvpView) {
        super(mvpView);
    }

    public void onGetUpdateToken() {
        String timestamp = SystemUtils.getTimestamp();
        // There are no per-call parameters, so the signature covers only the app id, the timestamp
        // and "1".
        String sign = "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetQiNiuToken("YOUR_APP_ID", timestamp, "1",
                MD5Utils.md5(sign)), new SubscriberCallBack<Uptoken>() {
            @Override
            protected void onSuccess(Uptoken response) {
                // Only the uptoken string is passed on, not the whole Uptoken object.
                if (mvpView != null) mvpView.onGetUpdateTokenResp(response.uptoken);
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) mvpView.onError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) mvpView.onError();
            }
        });
    }

    public void onGetTrainRes(String train_id) {
        String timestamp = SystemUtils.getTimestamp();
        // train_id leads the signed string, matching its first place among the request arguments.
        String sign = train_id + "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetTrainRes(train_id, "YOUR_APP_ID", timestamp,
                "1", MD5Utils.md5(sign)), new SubscriberCallBack<List<TrainImage>>() {
            @Override
            protected void onSuccess(List<TrainImage> response) {
                if (mvpView != null) mvpView.onGetTrainResResp(response);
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
