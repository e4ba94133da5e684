/*
 * Runs the steps of signing in with WeChat as separate calls, each one triggered by the view.
 * onGetWXToken trades an authorization code for a token at the WeChat OAuth endpoint.
 * onGetWXUserMsg then fetches the profile with the openid and access token. Finally, onWXLogin
 * sends that profile to the app's own server and gets a Token back. The presenter does not chain
 * these steps itself, so the view must pass each result into the next call. The two WeChat calls
 * use plain Subscribers and report an error as a null result, so the view has to check for null.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.WXToken;
import com.brameno.mdyjh.model.WXUserInfo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IWXEntryView;

import java.util.HashMap;

import rx.Subscriber;

/**
 * 微信登录与绑定：code 换 access_token，取微信用户信息，再用 openid 登录
 */
public class WXEntryPresenter extends BasePresenter<IWXEntryView> {
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * The WeChat app id and secret are sent together with the code in onGetWXToken.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public WXEntryPresenter(IWXEntryView mvpView) {
        super(mvpView);
    }

    public void onGetWXToken(String code) {
        // The full endpoint URL is passed to the API method, and grant_type is
        // "authorization_code", the value WeChat's OAuth code exchange uses.
        addSubscription(AppClient.getApiService().onGetWXToken("https://api.weixin.qq.com/sns/oauth2/access_token",
                WX_APP_ID, WX_APP_SECRET, code, "authorization_code"), new Subscriber<WXToken>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mvpView != null) {
                    // A null token stands for failure here. onCompleted does nothing, so only
                    // onNext or onError ever reach the view.
                    mvpView.onGetWXTokenResp(null);
                }
            }

            @Override
            public void onNext(WXToken wxToken) {
                if (mvpView != null) {
                    mvpView.onGetWXTokenResp(wxToken);
                }
            }
        });
    }

    public void onGetWXUserMsg(String openid, String access_token) {
        // "zh_CN" asks WeChat for the profile text in simplified Chinese; as in onGetWXToken, a
        // failure reaches the view as null.
        addSubscription(AppClient.getApiService().onGetWXUserMsg("https://api.weixin.qq.com/sns/userinfo",
                openid, access_token, "zh_CN"), new Subscriber<WXUserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mvpView != null) {
                    mvpView.onGetWXUserMsgResp(null);
                }
            }

            @Override
            public void onNext(WXUserInfo wxUserInfo) {
                if (mvpView != null) {
                    mvpView.onGetWXUserMsgResp(wxUserInfo);
                }
            }
        });
    }

    /**
     * user must not be null, since its fields are read directly. The map holds the same values as
     * the API call below, in keyed form, so that getPostSign can build the string to sign;
     * district is the empty string in both.
     */
    public void onWXLogin(String openid, WXUserInfo user) {
        String timestamp = SystemUtils.getTimestamp();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", APP_ID);
        params.put("unionid", user.unionid);
        params.put("city", user.city);
        params.put("country", user.country);
        params.put("device_type", "1");
        params.put("district", "");
        params.put("headimgurl", user.headimgurl);
        params.put("nickname", user.nickname);
        params.put("openid", openid);
        params.put("province", user.province);
        params.put("sex", user.sex);
        params.put("timestamp", timestamp);
        // The sign is MD5 over what UserUtils.getPostSign makes of the map, so any field added to
        // the call must also go into the map.
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        addSubscription(AppClient.getApiService().onWXLogin(APP_ID, user.unionid, user.city, user.country, "1", "",
                user.headimgurl, user.nickname, openid, user.province, user.sex, timestamp, sign),
                new SubscriberCallBack<Token>() {
                    @Override
                    protected void onSuccess(Token data) {
                        if (mvpView != null) {
                            // The Token from the server goes to the view as received; a thrown
                            // error and a failed response both end as onError.
                            mvpView.onLoginResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
