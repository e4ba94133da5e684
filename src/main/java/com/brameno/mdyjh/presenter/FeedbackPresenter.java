package com.brameno.mdyjh.presenter;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Uptoken;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IFeedbackView;
import com.qiniu.android.storage.UploadManager;

import java.util.HashMap;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> {
    private static final String APP_ID = "YOUR_APP_ID";
    private UploadManager uploadManager = new UploadManager();

    public FeedbackPresenter(IFeedbackView mvpView) {
        super(mvpView);
    }

    public void onFeedback(String content, String image_url) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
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
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        String sign = MD5Utils.md5(APP_ID + timestamp + device_type);
        addSubscription(AppClient.getApiService().onGetQiNiuToken(APP_ID, timestamp, device_type, sign),
                new SubscriberCallBack<Uptoken>() {
                    @Override
                    protected void onSuccess(Uptoken data) {
                        if (data == null || TextUtils.isEmpty(data.uptoken)) {
                            if (mvpView != null) {
                                mvpView.onUpdateImageError();
                            }
                            return;
                        }
                        onUpdateImage(path, data.uptoken);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onUpdateImageError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onUpdateImageError();
                        }
                    }
                });
    }

    private void onUpdateImage(String path, String token) {
        String extname = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
        String key = String.format("yjh/android/feedback/%s_%s.%s", MDApplication.getInstance().getUserInfo().user_id, SystemUtils.getTimestamp(), extname);
        uploadManager.put(path, key, token, (resKey, info, res) -> {
            if (mvpView == null) {
                return;
            }
            if (info.isOK()) {
                mvpView.onUpdateImageResp("https://cdn.mdedutech.com/" + resKey);
            } else {
                mvpView.onUpdateImageError();
            }
        }, null);
    }
}
