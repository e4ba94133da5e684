/*
 * Loads one training series through two independent calls, its details and its channel list, each
 * keyed by training_id. Both sign their request with MD5 over their own fields, the app id, a
 * timestamp, the literal "1" and the token. Both send every error or rejected answer to the same
 * onError, so the view cannot tell which call failed. The two methods share no state and can be
 * called in either order.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.MyTrainDetails;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainChannel;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.ISeriesLessonsView;

import java.util.List;

/**
 * 系列课程
 */
public class SeriesLessonsPresenter extends BasePresenter<ISeriesLessonsView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public SeriesLessonsPresenter(ISeriesLessonsView mvpView) {
        super(mvpView);
    }

    public void onGetMyTrainDetails(String training_id) {
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // The details call sends no user id, so the training id comes first in the sign, followed
        // by the common fields.
        String sign = MD5Utils.md5(training_id + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetMyTrainDetails(training_id, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<MyTrainDetails>() {
                    @Override
                    protected void onSuccess(MyTrainDetails data) {
                        if (mvpView != null) {
                            mvpView.onGetMyTrainDetailsResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the view is told, so the shared handling in
                        // SubscriberCallBack is kept.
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

    public void onGetMyTrainChannel(String training_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // The app's version code is sent as a number and is also part of the sign, between
        // training id and app id. For version 42 the text reads user id, training id, "42", app
        // id, and so on.
        int version_code = SystemUtils.getVersionCode();
        String sign = MD5Utils.md5(user_id + training_id + version_code + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetMyTrainChannel(user_id, training_id, version_code, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<List<TrainChannel>>() {
                    @Override
                    protected void onSuccess(List<TrainChannel> data) {
                        if (mvpView != null) {
                            // The channel list is handed on as received, including an empty list.
                            mvpView.onGetMyTrainChannelResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
