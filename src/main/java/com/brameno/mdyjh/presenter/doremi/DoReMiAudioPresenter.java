/*
 * Fetches the data for one audio screen: details of a single audio, the full audio list of an
 * album, whether the user has bought, and Alipay or WeChat order data. Each method reads a
 * timestamp and, where needed, the user id and token from MDApplication. It concatenates the
 * request fields in a fixed order, hashes the result with MD5Utils.md5, and sends the fields and
 * the hash through AppClient's API service. Requests are registered with addSubscription. Results
 * go to the IDoReMiAudioView callbacks only while mvpView is non-null. The methods share no state
 * apart from that view, so each call stands on its own.
 */
package com.brameno.mdyjh.presenter.doremi;

import android.content.Context;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.OrderInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.doremi.DoReMiAudioData;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.doremi.IDoReMiAudioView;

import java.util.HashMap;
import java.util.List;

/**
 * Every callback below checks mvpView for null before using it, so a response that arrives while
 * the view is null is dropped without an error.
 */
public class DoReMiAudioPresenter extends BasePresenter<IDoReMiAudioView> {

    public DoReMiAudioPresenter(IDoReMiAudioView mvpView) {
        super(mvpView);
    }

    /**
     * The signature is audio_id, user_id, app id, timestamp, "1" and token joined in exactly that
     * order, and the same values go out as separate fields. Changing either the field list or the
     * join order on its own makes the two disagree. The raw user_id and token go into the
     * signature, while the request sends them through UserUtils.formatString.
     */
    public void getDoReMiAudioInfo(String audio_id) {
        String timestamp = SystemUtils.getTimestamp();
        // getUserInfo() is dereferenced directly, so a null user-info object would throw a
        // NullPointerException here, before any request is made.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        // Java concatenation turns a null user_id or token into the text "null" inside the
        // signature. With audio_id "12" and user_id "5", the string starts "125YOUR_APP_ID".
        String key = audio_id + user_id + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetDoReMiAudioInfo(
                audio_id, UserUtils.formatString(user_id), "YOUR_APP_ID", timestamp, "1", UserUtils.formatString(token), MD5Utils.md5(key)
        ), new SubscriberCallBack<DoReMiAudioData>() {
            @Override
            protected void onSuccess(DoReMiAudioData response) {
                if (mvpView != null) {
                    mvpView.onGetDoReMiAudioInfoResp(response);
                }
            }

            // Network errors get only the base handling; the view receives no callback, so it
            // cannot tell a failed load from a pending one.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // Server-side failures are swallowed here, and the view is not notified.
            @Override
            protected void onFailure(ResultResponse response) {

            }
        });
    }

    // 获取专辑音频列表(第1页,每页1000条)
    public void getDoReMiSpecialAudioList(String special_id, int age_type) {
        // Asks for page 1 with 1000 items, so the whole album is expected in one response. Unlike
        // the info call, user_id is neither signed nor sent.
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        int page_number = 1;
        int page_size = 1000;
        // The int values are appended as decimal text with no separator. For special_id "7" and
        // age_type 2, the signature begins "7" + "2" + "1" + "1000", giving "7211000YOUR_APP_ID…".
        String key = special_id + age_type + page_number + page_size + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetDoReMiSpecialAudioList(
                special_id, age_type, page_number, page_size, "YOUR_APP_ID", timestamp, "1", UserUtils.formatString(token), MD5Utils.md5(key)
        ), new SubscriberCallBack<List<DoReMiAudioList>>() {
            @Override
            protected void onSuccess(List<DoReMiAudioList> response) {
                if (mvpView != null) {
                    mvpView.onGetMenuResp(response);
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

    // 验证用户是否购买
    public void onCheckBuy() {
        // checkLogin receives mvpView cast to Context, so the view must actually be a Context or
        // this line throws ClassCastException. When the user is not logged in, the method returns
        // without sending anything.
        if (! UserUtils.checkLogin((Context) mvpView)) {
            return;
        }
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // This signature holds no token, and user_id goes through formatStringToEmpty rather than
        // being used raw.
        String key = UserUtils.formatStringToEmpty(user_id) + "YOUR_APP_ID" + timestamp + "1";

        addSubscription(AppClient.getApiService().onCheckDoReMiBuy(
                UserUtils.formatString(user_id), "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(key)
        ), new SubscriberCallBack<OrderInfo>() {
            @Override
            protected void onSuccess(OrderInfo response) {
                if (mvpView != null) {
                    mvpView.onCheckBuyResp(response);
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

    // 获取支付宝订单
    public void getZFBOrder() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The map is used only to compute the signature through UserUtils.getPostSign and is never
        // sent. The request passes the same five values positionally, so a field added here must
        // also be added to the API call.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("token", token);
        params.put("device_type", "1");
        // getPostSign's result is hashed again by MD5Utils.md5 before being sent as the signature.
        // Unlike onCheckBuy, there is no login check on this path.
        String key = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onGetDoReMiZFBOrder(
                user_id, "YOUR_APP_ID", timestamp, "1", token, MD5Utils.md5(key)
        ), new SubscriberCallBack<ZFBOrder>() {
            @Override
            protected void onSuccess(ZFBOrder response) {
                if (mvpView != null) {
                    mvpView.onGetZFBOrderResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both network errors and server failures call onGetOrderError, so the view gets
                // one error signal for either way an order request can fail.
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }
        });
    }

    // 获取微信订单
    public void getWXOrder() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("token", token);
        params.put("device_type", "1");

        String key = UserUtils.getPostSign(params);
        addSubscription(AppClient.getApiService().onGetDoReMiWXOrder(
                user_id, "YOUR_APP_ID", timestamp, "1", token, MD5Utils.md5(key)
        ), new SubscriberCallBack<WeiXinPay>() {
            @Override
            protected void onSuccess(WeiXinPay response) {
                if (mvpView != null) {
                    mvpView.onGetWXOrderResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }
        });
    }

}
