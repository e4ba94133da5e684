/*
 * Loads a teacher's classes for an org and the weighing statistics of one class from the API
 * service. Each method signs its request with an MD5 of the sent values plus the app token,
 * registers it through addSubscription, and forwards the parsed data to the view. Both methods
 * route errors and failure responses to the same view.onError, so the view cannot tell which
 * request failed.
 */
package com.brameno.mdyjh.presenter.emqa;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ClassInfo;
import com.brameno.mdyjh.model.ClassStatisticsList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.emqa.IWeighClassView;

import java.util.List;

/**
 * The teacher's classes of a kindergarten (org) and a class's weighing statistics.
 */
public class WeighClassPresenter extends BasePresenter<IWeighClassView> {

    public WeighClassPresenter(IWeighClassView mvpView) {
        super(mvpView);
    }

    public void onGetClassInfo(String org_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String mobile = MDApplication.getInstance().getUserInfo().mobile;
        final String token = MDApplication.getInstance().getToken();
        // The class list signature covers org_id, the user's id and mobile, the app id, the
        // timestamp, "1" and the token, joined in that order with no separator. The request sends
        // the same values in the same order.
        final String sign = MD5Utils.md5(org_id + user_id + mobile + "YOUR_APP_ID" + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetClassInfo(org_id, user_id, mobile, "YOUR_APP_ID", timestamp, "1",
                token, sign), new SubscriberCallBack<List<ClassInfo>>() {
            @Override
            protected void onSuccess(List<ClassInfo> data) {
                if (mvpView != null) mvpView.onGetClassInfoResp(data);
            }

            @Override
            public void onError(Throwable e) {
                // SubscriberCallBack's own error handling runs before the view is told.
                super.onError(e);
                if (mvpView != null) mvpView.onError();
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) mvpView.onError();
            }
        });
    }

    public void onGetClassStatistics(String class_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // Statistics need only the class id, so no user fields enter either the signature or the
        // request.
        final String sign = MD5Utils.md5(class_id + "YOUR_APP_ID" + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetClassStatistics(class_id, "YOUR_APP_ID", timestamp, "1",
                token, sign), new SubscriberCallBack<ClassStatisticsList>() {
            @Override
            protected void onSuccess(ClassStatisticsList data) {
                if (mvpView != null) mvpView.onGetClassStatisticsResp(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) mvpView.onError();
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) mvpView.onError();
            }
        });
    }
}
