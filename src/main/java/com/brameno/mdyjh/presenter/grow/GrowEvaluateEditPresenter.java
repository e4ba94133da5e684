/*
 * Posts the edited text of one growth evaluation and tells the view when it is saved, or calls
 * view.onError after an error or failure response. The signature is an MD5 of
 * UserUtils.getPostSign applied to a map holding every value the call sends.
 */
package com.brameno.mdyjh.presenter.grow;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.grow.IGrowEvaluateEditView;

import java.util.HashMap;

/**
 * Saves the text of a growth evaluation.
 */
public class GrowEvaluateEditPresenter extends BasePresenter<IGrowEvaluateEditView> {

    public GrowEvaluateEditPresenter(IGrowEvaluateEditView mvpView) {
        super(mvpView);
    }

    public void onSaveGrowEvaluate(String eval_id, String eval_content) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();

        // The map mirrors the arguments of onSaveGrowEvaluate and is used only for the signature.
        // eval_content is part of it, so the whole text is covered. A field changed in the call
        // needs the same change here, or the digest is computed over different values than those
        // sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("eval_id", eval_id);
        params.put("eval_content", eval_content);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("token", token);
        addSubscription(AppClient.getApiService().onSaveGrowEvaluate(user_id, eval_id, eval_content, timestamp,
                "YOUR_APP_ID", "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        // The response body is not used; the view learns only that the save
                        // succeeded.
                        if (mvpView != null) mvpView.onSaveGrowEvaluateResp();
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
