/*
 * Lists the resources of one training and submits a download order for chosen topics. Each call
 * reports its own result, or a shared onError, to the view. Neither call stores state, so the two
 * requests are independent of each other.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResDownloadResp;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainResList;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IDownloadOrderView;

import java.util.HashMap;
import java.util.List;

/**
 * 培训资源预约下载
 */
public class DownloadOrderPresenter extends BasePresenter<IDownloadOrderView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public DownloadOrderPresenter(IDownloadOrderView mvpView) {
        super(mvpView);
    }

    /**
     * Signed without a user id: training t5 with token k hashes "t5" + APP_ID + timestamp + "1" +
     * "k". The request sends the same five values plus the sign.
     */
    public void onGetMyTrainRes(String training_id) {
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String sign = MD5Utils.md5(training_id + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetMyTrainRes(training_id, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<List<TrainResList>>() {
                    @Override
                    protected void onSuccess(List<TrainResList> data) {
                        if (mvpView != null) {
                            mvpView.onGetMyTrainResResp(data);
                        }
                    }

                    // Both failure paths call the same onError as the order submission does, so
                    // the callback alone cannot tell the view which request failed.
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

    /**
     * topic_list is passed through as a single string already built by the caller. No token is
     * sent or signed for this order.
     */
    public void onCommitTrainResOrder(String training_id, String topic_list, String content) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // Every request field except the sign goes into the map that getPostSign turns into the
        // signed string. A field added to the request must be added here as well to be covered by
        // the digest.
        HashMap<String, Object> params = new HashMap<>();
        params.put("training_id", training_id);
        params.put("user_id", user_id);
        params.put("topic_list", topic_list);
        params.put("content", content);
        params.put("appid", APP_ID);
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        addSubscription(AppClient.getApiService().onCommitTrainResOrder(training_id, user_id, topic_list, content, APP_ID, timestamp, "1", sign),
                new SubscriberCallBack<ResDownloadResp>() {
                    @Override
                    protected void onSuccess(ResDownloadResp data) {
                        if (mvpView != null) {
                            mvpView.onCommitTrainResOrderResp(data);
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
