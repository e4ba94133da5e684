/*
 * Loads the list of live feedback options and submits a user's feedback on a live.
 * onGetLiveFeedback needs no user id or token. onSaveFeedback puts its fields into a map, passes
 * the map to UserUtils.getPostSign, MD5-hashes the result and sends the same values as request
 * arguments. A failed load reaches the view as onError(), while a save reports onSaveFeedbackResp
 * for every outcome.
 */
package com.brameno.mdyjh.presenter.live;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.live.LiveFeedback;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.live.ILiveFeedBackView;

import java.util.HashMap;
import java.util.List;

public class LiveFeedBackPresenter extends BasePresenter<ILiveFeedBackView> {

    public LiveFeedBackPresenter(ILiveFeedBackView mvpView) {
        super(mvpView);
    }

    public void onGetLiveFeedback() {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The feedback options request is signed only with the app id, device type "1", timestamp
        // and version strings, so any user gets the same options list.
        String sign = "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetLiveFeedback("YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<List<LiveFeedback>>() {

            @Override
            protected void onSuccess(List<LiveFeedback> response) {
                if (mvpView != null)
                    mvpView.onGetLiveFeedback(response);
            }

            // Both failure paths call the view's general onError() instead of passing an empty
            // list to onGetLiveFeedback.
            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onError();
            }
        });
    }

    /**
     * ids and remark_info are both optional; each one is left out of the sign when empty but is
     * still sent in the request after passing through formatStringNull.
     */
    public void onSaveFeedback(String live_id, String ids, String remark_info) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String app_token = MDApplication.getInstance().getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("feed_id", live_id);
        map.put("user_id", user_id);
        // Only non-empty values enter the map. For example, with ids "" and remark_info "late",
        // the map holds remark_info but no question_ids key, so the sign covers the remark only.
        if (!TextUtils.isEmpty(ids))
            map.put("question_ids", ids);
        if (!TextUtils.isEmpty(remark_info))
            map.put("remark_info", remark_info);
        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");
        map.put("token", app_token);
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onSaveLiveFeedback(live_id, user_id, UserUtils.formatStringNull(ids), UserUtils.formatStringNull(remark_info), "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, app_token, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {

            // Success, failure and error all call onSaveFeedbackResp with no argument, so this
            // callback works as a "request finished" signal and does not say whether the save
            // succeeded.
            @Override
            protected void onSuccess(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onSaveFeedbackResp();
            }

            // super.onError(e) runs before the view is notified, so the base callback's error
            // handling still happens first.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onSaveFeedbackResp();
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onSaveFeedbackResp();
            }
        });
    }
}
