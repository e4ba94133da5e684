/*
 * Fetches the child list of one class for a given weighing type and passes it to the view. Null
 * stands for any error or failure response, so the view must handle a null list.
 */
package com.brameno.mdyjh.presenter.emqa;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ChildInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.emqa.IWeighListView;

import java.util.List;

/**
 * The children of a class for the quality (bitype 1) or growth (bitype 2) weighing; a failure
 * reaches the view as null.
 */
public class WeighListPresenter extends BasePresenter<IWeighListView> {

    public WeighListPresenter(IWeighListView mvpView) {
        super(mvpView);
    }

    public void onGetClassMembers(int bitype, String class_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // bitype is an int, so it joins the string as digits: class "c5" with bitype 2 signs
        // "c52", followed by the app id, the timestamp, "1" and the token.
        final String sign = MD5Utils.md5(class_id + bitype + "YOUR_APP_ID" + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetClassMembers(class_id, bitype, "YOUR_APP_ID", timestamp, "1",
                token, sign), new SubscriberCallBack<List<ChildInfo>>() {
            @Override
            protected void onSuccess(List<ChildInfo> data) {
                if (mvpView != null) mvpView.onGetClassMembersResp(data);
            }

            @Override
            public void onError(Throwable e) {
                // The base handling runs before the view gets its null list.
                super.onError(e);
                if (mvpView != null) mvpView.onGetClassMembersResp(null);
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) mvpView.onGetClassMembersResp(null);
            }
        });
    }
}
