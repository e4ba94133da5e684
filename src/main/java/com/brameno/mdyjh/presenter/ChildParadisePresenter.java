/*
 * Loads the topic list for the current user and passes it to the view. Failures are swallowed, so
 * the view is called only on success.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ChildParadiseList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IChildParadiseView;

import java.util.List;

public class ChildParadisePresenter extends BasePresenter<IChildParadiseView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public ChildParadisePresenter(IChildParadiseView mvpView) {
        super(mvpView);
    }

    public void onGetTopicList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // In this digest the token comes second, right after the user id, and the request sends it
        // in that position too: "42" + token + APP_ID + timestamp + "1".
        String sign = MD5Utils.md5(user_id + token + APP_ID + timestamp + "1");
        addSubscription(AppClient.getApiService().onGetTopicListNew(user_id, token, APP_ID, timestamp, "1", sign),
                new SubscriberCallBack<List<ChildParadiseList>>() {
                    @Override
                    protected void onSuccess(List<ChildParadiseList> data) {
                        if (mvpView != null) {
                            mvpView.onGetTopicListResp(data);
                        }
                    }

                    // onError only defers to the base class and onFailure does nothing, so no
                    // error callback reaches the view.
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
