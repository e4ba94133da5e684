/*
 * Fetches the groups of a class, each with its children, for one term and passes the list to the
 * view. An error or a failure response arrives as null.
 */
package com.brameno.mdyjh.presenter.emqa;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.emqa.WeighStudyGroup;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.emqa.IWeighStudyView;

import java.util.List;

/**
 * The desks (groups) of a class with their children, for the study weighing of one term; a failure
 * reaches the view as null.
 */
public class WeighStudyPresenter extends BasePresenter<IWeighStudyView> {

    public WeighStudyPresenter(IWeighStudyView mvpView) {
        super(mvpView);
    }

    public void onGetChildGroup(int term_id, String class_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // The signature joins class_id, term_id as digits, the app id, the timestamp, "1" and the
        // token. The request sends the same values in that order.
        final String sign = MD5Utils.md5(class_id + term_id + "YOUR_APP_ID" + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetChildGroup(class_id, term_id, "YOUR_APP_ID", timestamp, "1",
                token, sign), new SubscriberCallBack<List<WeighStudyGroup>>() {
            @Override
            protected void onSuccess(List<WeighStudyGroup> data) {
                if (mvpView != null) mvpView.onGetChildGroupResp(data);
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first, then the view receives null, just as for a
                // failure response.
                super.onError(e);
                if (mvpView != null) mvpView.onGetChildGroupResp(null);
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) mvpView.onGetChildGroupResp(null);
            }
        });
    }
}
