/*
 * Fetches the detail of one past activity by active_id and hands the ActvWareResp to the view's
 * onGetActvHistoryDetail; a thrown error and a failure response both end in the view's onError.
 * The sign joins user_id, active_id, the app id, a fresh timestamp, the device type "1" and the
 * login token, in the order they are passed to the API, then takes their MD5.
 */
package com.brameno.mdyjh.presenter.actv;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.actv.ActvWareResp;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.actv.IActvHistoryView;

public class ActvHistoryPresenter extends BasePresenter<IActvHistoryView> {

    public ActvHistoryPresenter(IActvHistoryView mvpView) {
        super(mvpView);
    }

    public void onGetActvHistoryDetail(String active_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // Java string concatenation writes a null active_id as the text "null" in the sign, while
        // the request receives the null itself.
        String signSource  = user_id + active_id + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetActvHistoryDetail(user_id, active_id, "YOUR_APP_ID", timestamp,
                        "1", token, MD5Utils.md5(signSource)),
                new SubscriberCallBack<ActvWareResp>() {
                    @Override
                    protected void onSuccess(ActvWareResp body) {
                        if (mvpView != null) mvpView.onGetActvHistoryDetail(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

}
