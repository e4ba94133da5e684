/*
 * Submits user feedback text with an optional image. The image is uploaded through its own method,
 * which hands back the URL that onFeedback takes. The upload and the submission each report
 * success or failure to the view through separate callbacks.
 */
package com.brameno.mdyjh.presenter;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IFeedbackView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public FeedbackPresenter(IFeedbackView mvpView) {
        super(mvpView);
    }

    /**
     * The view gets onFeedbackResp on success and onFeedbackError on either error path. The
     * response body is not read.
     */
    public void onFeedback(String content, String image_url) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        // The image URL enters the signed map only when it is non-empty. The request always passes
        // formatStringNull(image_url).
        if (!TextUtils.isEmpty(image_url)) {
            params.put("imager_url", image_url);
        }
        params.put("content", content);
        params.put("appid", APP_ID);
        params.put("timestamp", timestamp);
        params.put("device_id", "1");
        params.put("token", token);
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        addSubscription(AppClient.getApiService().onFeedback(user_id, UserUtils.formatStringNull(image_url), content,
                APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                        if (mvpView != null) {
                            mvpView.onFeedbackResp();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onFeedbackError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onFeedbackError();
                        }
                    }
                });
    }

    /**
     * 七牛获取上传token，然后上传图片，回调 onUpdateImageResp(图片地址)
     */
    public void onGetUpdateToken(final String path) {
        // Uploads directly in one step, with no separate token request, and hands the resulting
        // URL to the view.
        addSubscription(QiNiuUploadTask.upload(Collections.singletonList(path), "yjh/android/feedback", null),
                new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An upload failure only calls onUpdateImageError; no feedback is
                        // submitted.
                        if (mvpView != null) {
                            mvpView.onUpdateImageError();
                        }
                    }

                    @Override
                    public void onNext(List<String> urls) {
                        // Only the first URL is used, because exactly one path was passed to the
                        // upload.
                        if (mvpView != null) {
                            mvpView.onUpdateImageResp(urls.get(0));
                        }
                    }
                });
    }
}
