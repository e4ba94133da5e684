/*
 * Serves the monthly picks screen with two independent requests: the list of MonthFeatured items
 * and the share data. Both methods build the same MD5 sign from user id, app id, timestamp, device
 * type "1", app version and system version. They differ only in the endpoint, the result type and
 * the view callback. Errors and failure responses reach no view method in either method, so the
 * view keeps what it already shows.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.MonthFeatured;
import com.brameno.mdyjh.model.MonthFeaturedShare;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IMonthFeaturedView;

import java.util.List;

/**
 * 每月精选
 */
public class MonthFeaturedPresenter extends BasePresenter<IMonthFeaturedView> {
    /**
     * Sent as appid in both requests and hashed into both signs.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public MonthFeaturedPresenter(IMonthFeaturedView mvpView) {
        super(mvpView);
    }

    public void onGetDataList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // Hashes user_id, APP_ID, timestamp, "1", app version and system version in that order,
        // the same order as the request arguments.
        String sign = MD5Utils.md5(user_id + APP_ID + timestamp + "1" + reg_app_version + reg_sys_version);
        addSubscription(AppClient.getApiService().onGetMonthFeatured(user_id, APP_ID, timestamp, "1", reg_app_version, reg_sys_version, sign),
                new SubscriberCallBack<List<MonthFeatured>>() {
                    @Override
                    protected void onSuccess(List<MonthFeatured> data) {
                        if (mvpView != null) {
                            mvpView.onGetDataListResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base class's handling runs; the view is not told.
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    public void onGetShareData() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // Same recipe and order as in onGetDataList, rebuilt here so this call gets its own fresh
        // timestamp.
        String sign = MD5Utils.md5(user_id + APP_ID + timestamp + "1" + reg_app_version + reg_sys_version);
        addSubscription(AppClient.getApiService().onGetMonthFeaturedShare(user_id, APP_ID, timestamp, "1", reg_app_version, reg_sys_version, sign),
                new SubscriberCallBack<MonthFeaturedShare>() {
                    @Override
                    protected void onSuccess(MonthFeaturedShare data) {
                        if (mvpView != null) {
                            // The share payload goes to a callback separate from the list's. If
                            // both methods are called, their responses can arrive in either order.
                            mvpView.onGetMonthFeaturedShareResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }
}
