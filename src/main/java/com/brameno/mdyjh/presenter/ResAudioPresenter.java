/*
 * Loads an audio resource's details and sends an approval for it, both keyed by resId and the
 * signed-in user. The two methods build the same sign: resId, user id, app id, timestamp, "1" and
 * token, concatenated and MD5-hashed. User id and token are passed through UserUtils.formatString
 * before sending, while the sign uses them as read. Only successful replies reach the view;
 * failures get just the base onError handling.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.AudioRes;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResAudioView;

public class ResAudioPresenter extends BasePresenter<IResAudioView> {

    public ResAudioPresenter(IResAudioView mvpView) {
        super(mvpView);
    }

    public void onGetResAudioInfo(String resId) {
        // getUserInfo() is dereferenced directly, so a signed-in user must exist before this runs.
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // For example, resId "r", user "u" and token "t" give "ru" + app id + timestamp + "1t"
        // before hashing.
        String parameters = resId + userId + "YOUR_APP_ID" + timestamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetResAudioInfo(resId, UserUtils.formatString(userId),
                "YOUR_APP_ID", timestamp, "1",
                UserUtils.formatString(token), MD5Utils.md5(parameters)), new SubscriberCallBack<AudioRes>() {
            @Override
            protected void onSuccess(AudioRes audioRes) {
                if (mvpView != null) {
                    mvpView.onGetResAudioInfoResp(audioRes);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }
        });
    }

    /**
     * Shares the sign layout and argument order with onGetResAudioInfo, but calls the approve
     * endpoint and passes the returned Approve to onApproveResp.
     */
    public void onApprove(String resId) {
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String parameters = resId + userId + "YOUR_APP_ID" + timestamp + "1" + token;
        // The formatted user id and token are sent, but the raw values above are what the sign
        // covers.
        addSubscription(AppClient.getApiService().onResApprove(resId, UserUtils.formatString(userId), "YOUR_APP_ID",
                timestamp, "1", UserUtils.formatString(token), MD5Utils.md5(parameters)),
                new SubscriberCallBack<Approve>() {
                    @Override
                    protected void onSuccess(Approve approve) {
                        if (mvpView != null) {
                            mvpView.onApproveResp(approve);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {

                    }
                });
    }
}
