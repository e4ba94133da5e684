/*
 * Fetches the logged-in user's post URL for a given scene and passes it to the view together with
 * that scene. Errors and server failures are dropped after the base handling.
 */
package com.brameno.mdyjh.presenter;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.PostUrl;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IInvitationView;

public class InvitationPresenter extends BasePresenter<IInvitationView> {

    public InvitationPresenter(IInvitationView mvpView) {
        super(mvpView);
    }

    public void onGetUserPostUrl(final int scene) {
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        // TextUtils.isEmpty is true for null or "", so with no user id no request is made and the
        // view gets no callback at all.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String timeStamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String signOrigin = userId + "YOUR_APP_ID" + timeStamp + "1" + token;
        String md5Sign = MD5Utils.md5(signOrigin);
        addSubscription(AppClient.getApiService().getUserPostUrl(userId, "YOUR_APP_ID", timeStamp, "1",
            token, md5Sign), new SubscriberCallBack<PostUrl>() {
            @Override
            protected void onSuccess(PostUrl response) {
                if (mvpView != null) {
                    // scene is not sent to the server. It is captured from the final parameter and
                    // echoed back, so the view knows which request this reply answers.
                    mvpView.onGetUserPostUrlResp(response, scene);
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
