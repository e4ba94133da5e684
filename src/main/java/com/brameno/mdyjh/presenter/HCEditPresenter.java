/*
 * Loads the resources for the creation editor and obtains a Qiniu upload token. getHCRes signs
 * uid, appid, timestamp, device type and session token, while onGetUpdateToken signs only appid,
 * timestamp and device type, so it reads no user info. Each method sends business failures and
 * transport errors to the same view method: onError for resources and onImageError for the token.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HCCreationRes;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Uptoken;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IHCEditView;

public class HCEditPresenter extends BasePresenter<IHCEditView> {

    public HCEditPresenter(IHCEditView mvpView) {
        super(mvpView);
    }

    /**
     * 获取创作资源
     */
    public void getHCRes(){
        String uid = MDApplication.getInstance().getUserInfo().user_id;
        String appid = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        String token = MDApplication.getInstance().getToken();
        // The session token is part of the signed string, so the same uid and timestamp produce a
        // different digest under another session.
        String sign =  uid + appid + timestamp + device_type + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetHCRes(uid, appid, timestamp, device_type, token, sign),
                new SubscriberCallBack<HCCreationRes>() {
            @Override
            protected void onSuccess(HCCreationRes data) {
                if( mvpView != null ){
                    mvpView.onGetHCResResp(data);
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if( mvpView != null ){
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, then the view gets the same onError as a business
                // failure, so both failure paths look alike to it.
                super.onError(e);
                if( mvpView != null ){
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * 七牛获取上传token
     */
    public void onGetUpdateToken(){
        String appid = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // Only three values are signed, matching the four arguments of onGetQiNiuToken, with sign
        // last.
        String sign = appid + timestamp + device_type;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetQiNiuToken(appid, timestamp, device_type, sign),
                new SubscriberCallBack<Uptoken>() {
            @Override
            protected void onSuccess(Uptoken data) {
                if( mvpView != null ){
                    // Only the uptoken field of the response reaches the view, not the Uptoken
                    // object.
                    mvpView.onGetUpdateTokenResp(data.uptoken);
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if( mvpView != null ){
                    mvpView.onImageError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error ends in the same onImageError as a business failure, after the
                // base handling.
                super.onError(e);
                if( mvpView != null ){
                    mvpView.onImageError();
                }
            }
        });
    }

}
