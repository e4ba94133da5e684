/*
 * Loads the home featured data and lets the user dismiss a featured tip. Both calls sign the app
 * and system version strings along with the user id, APP_ID, timestamp and device type, and
 * neither sends a token.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HomeFeatured;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IFeaturedView;

import java.util.HashMap;

/**
 * 首页精选
 */
public class FeaturedPresenter extends BasePresenter<IFeaturedView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public FeaturedPresenter(IFeaturedView mvpView) {
        super(mvpView);
    }

    public void onGetFeaturedData() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The version strings come after the device type: user 42 hashes "42" + APP_ID + timestamp
        // + "1" + app version + system version.
        String sign = MD5Utils.md5(user_id + APP_ID + timestamp + "1" + reg_app_version + reg_sys_version);
        addSubscription(AppClient.getApiService().onGetFeaturedData(user_id, APP_ID, timestamp, "1", reg_app_version, reg_sys_version, sign),
                new SubscriberCallBack<HomeFeatured>() {
                    @Override
                    protected void onSuccess(HomeFeatured data) {
                        if (mvpView != null) {
                            mvpView.onGetFeaturedDataResp(data);
                        }
                    }

                    // Errors and failures both call onError, so the view handles either kind of
                    // failure through one callback.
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
     * 关闭精选提示，不回调界面
     */
    public void onCloseTips(String feed_id) {
        // Dismissal that returns nothing to the view. The signed map holds the same seven values
        // the request sends ahead of its sign, and they are built in the same way as in
        // onGetFeaturedData.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("feed_id", feed_id);
        params.put("appid", APP_ID);
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        addSubscription(AppClient.getApiService().onCloseFeaturedTips(user_id, feed_id, APP_ID, timestamp, "1",
                reg_app_version, reg_sys_version, sign),
                new SubscriberCallBack<ResultResponse>() {
                    // Neither outcome is reported, so a failed dismissal gives the caller no sign
                    // that it failed.
                    @Override
                    protected void onSuccess(ResultResponse data) {
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }
}
