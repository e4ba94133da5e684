/*
 * Loads the talk list for the current user and posts a new question, passing results back to an
 * ITalkView. Each method joins its fields in a fixed order, hashes the result with MD5Utils.md5
 * and hands the API call and its callback to addSubscription. onAskMsg reports both transport
 * errors and failed responses through onAskMsgError. onGetTalkList passes only successful lists to
 * the view.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Talk;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.ITalkView;

import java.util.List;

public class TalkPresenter extends BasePresenter<ITalkView> {
    public TalkPresenter(ITalkView mvpView) {
        super(mvpView);
    }

    public void onGetTalkList() {
        String token = "YOUR_APP_ID";
        String deviceType = "1";

        String timestamp = SystemUtils.getTimestamp();

        String user_id = MDApplication.getInstance().getUserInfo().user_id;

        String user_token = MDApplication.getInstance().getToken();
        // Signed string is user id, app id, timestamp, device type, user token, joined without
        // separators.
        StringBuilder sign = new StringBuilder(user_id);
        sign.append(token);
        sign.append(timestamp);
        sign.append(deviceType);
        sign.append(user_token);

        String postSign = sign.toString();

        addSubscription(AppClient.getApiService().onGetTalkList(user_id, token, timestamp, deviceType, user_token, MD5Utils.md5(postSign)),
                new SubscriberCallBack<List<Talk>>() {
                    @Override
                    protected void onSuccess(List<Talk> talks) {
                        if (null != mvpView) {
                            mvpView.onGetTalkListResp(talks);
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
     * question is signed right after the user id and is also sent as its own field, so the text
     * signed and the text sent are the same string.
     */
    public void onAskMsg(String question) {
        String token = "YOUR_APP_ID";
        String deviceType = "1";

        String timestamp = SystemUtils.getTimestamp();

        String user_id = MDApplication.getInstance().getUserInfo().user_id;

        String user_token = MDApplication.getInstance().getToken();
        // Same order as onGetTalkList with question inserted second. A question of "hi" for user
        // "42" makes the string start "42hi", and a null question appends the four letters null.
        StringBuilder sign = new StringBuilder(user_id);
        sign.append(question);
        sign.append(token);
        sign.append(timestamp);
        sign.append(deviceType);
        sign.append(user_token);

        String postSign = sign.toString();

        addSubscription(AppClient.getApiService().onAskMsg(user_id, question, token, timestamp, deviceType, user_token, MD5Utils.md5(postSign)),
                new SubscriberCallBack<Talk>() {
                    // The reply arrives as one Talk and is handed to onAskMsgResp.
                    @Override
                    protected void onSuccess(Talk talk) {
                        if (null != mvpView) {
                            mvpView.onAskMsgResp(talk);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base callback's onError runs before the view's onAskMsgError.
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onAskMsgError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {
                        if (null != mvpView) {
                            mvpView.onAskMsgError();
                        }
                    }
                });
    }
}
