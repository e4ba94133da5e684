/*
 * Settles payment for one item identified by value_id and type. onGetOrder loads the order page
 * info and onCouponPayOrder places an order with a coupon. Both first run a login check with the
 * view as a Context, then MD5-sign a plain concatenation. getZFBOrder and getWXOrder fetch payment
 * orders, build their sign from the key map of getPayParams through UserUtils.getPostSign, and run
 * no login check. Failures of onGetOrder, getZFBOrder and getWXOrder all end in onGetOrderError,
 * while onCouponPayOrder reports through onCouponPayOrderError.
 */
package com.brameno.mdyjh.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Order;
import com.brameno.mdyjh.model.PaymentInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IPaymentView;

import java.util.HashMap;

/**
 * 单个商品（value_id + type）的结算：下单页信息、优惠券下单、支付宝和微信支付订单。
 * 与 expert/CoursePaymentPresenter 同样的做法，接口为 order/orderSettlement 与 pay/alipay、pay/wxpay。
 */
public class PaymentPresenter extends BasePresenter<IPaymentView> {

    public PaymentPresenter(IPaymentView mvpView) {
        super(mvpView);
    }

    /**
     * 获取下单页面信息
     */
    public void onGetOrder(String value_id, int type, String coupon_id) {
        // mvpView is cast to Context, so the view given to the constructor must be one or this
        // cast throws ClassCastException. When checkLogin returns false, no request is made.
        if (!UserUtils.checkLogin((Context) mvpView)) {
            return;
        }
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        // The int type is appended as text: user "7", item "88", type 2 and coupon "c1" give
        // "7882c1" + app id + timestamp + "1" before hashing.
        final String sign = UserUtils.formatStringToEmpty(user_id) + value_id + type +
                UserUtils.formatStringToEmpty(coupon_id) + "YOUR_APP_ID" + time_stamp + "1";
        // The request passes user_id and coupon_id through UserUtils.formatString, while the sign
        // above uses formatStringToEmpty for the same two values.
        addSubscription(AppClient.getApiService().onGetOrder(
                UserUtils.formatString(user_id),
                value_id,
                type,
                UserUtils.formatString(coupon_id),
                "YOUR_APP_ID",
                time_stamp,
                "1",
                MD5Utils.md5(sign)), new SubscriberCallBack<PaymentInfo>() {
            @Override
            protected void onSuccess(PaymentInfo response) {
                if (mvpView != null) {
                    mvpView.onGetOrderResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {
                // A failure response and a thrown error both reach onGetOrderError, so the view
                // has a single path for a lost order page.
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }
        });
    }

    /**
     * 优惠券下单接口
     */
    public void onCouponPayOrder(String value_id, int type, String coupon_id) {
        // Same login gate as onGetOrder, with the same Context cast.
        if (!UserUtils.checkLogin((Context) mvpView)) {
            return;
        }
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        // Same sign recipe and order as onGetOrder.
        final String sign = UserUtils.formatStringToEmpty(user_id) + value_id + type +
                UserUtils.formatStringToEmpty(coupon_id) + "YOUR_APP_ID" + time_stamp + "1";
        // Here coupon_id goes through formatStringNull, not formatString as in onGetOrder, while
        // the sign still uses formatStringToEmpty.
        addSubscription(AppClient.getApiService().onCouponPayOrder(
                UserUtils.formatString(user_id),
                value_id,
                type,
                UserUtils.formatStringNull(coupon_id),
                "YOUR_APP_ID",
                time_stamp,
                "1",
                MD5Utils.md5(sign)), new SubscriberCallBack<Order>() {
            @Override
            protected void onSuccess(Order response) {
                if (mvpView != null) {
                    mvpView.onCouponPayOrderResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) {
                    mvpView.onCouponPayOrderError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onCouponPayOrderError();
                }
            }
        });
    }

    /**
     * 获取支付宝支付订单
     */
    public void getZFBOrder(String value_id, String coupon_id) {
        // No login check here; the user info and token are read straight from the application
        // singleton.
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String user_mobile = MDApplication.getInstance().getUserInfo().mobile;
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // sign holds the unhashed text from getPostSign; MD5 is applied only inside the request
        // call.
        final String sign = UserUtils.getPostSign(getPayParams(user_id, user_mobile, value_id, coupon_id, time_stamp, token));
        addSubscription(AppClient.getApiService().onGetZFBOrder(
                user_id,
                user_mobile,
                value_id,
                UserUtils.formatStringNull(coupon_id),
                "YOUR_APP_ID",
                time_stamp,
                "1",
                token,
                MD5Utils.md5(sign)), new SubscriberCallBack<ZFBOrder>() {
            @Override
            protected void onSuccess(ZFBOrder response) {
                if (mvpView != null) {
                    mvpView.onGetZFBOrderResp(response);
                }
            }

            // Payment order failures reuse onGetOrderError rather than a callback of their own.
            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }
        });
    }

    /**
     * 获取微信支付订单
     */
    public void getWXOrder(String value_id, String coupon_id) {
        // Same inputs and sign map as getZFBOrder; only the endpoint, the result type and the
        // success callback differ.
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String user_mobile = MDApplication.getInstance().getUserInfo().mobile;
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String sign = UserUtils.getPostSign(getPayParams(user_id, user_mobile, value_id, coupon_id, time_stamp, token));
        addSubscription(AppClient.getApiService().onGetWXOrder(
                user_id,
                user_mobile,
                value_id,
                UserUtils.formatStringNull(coupon_id),
                "YOUR_APP_ID",
                time_stamp,
                "1",
                token,
                MD5Utils.md5(sign)), new SubscriberCallBack<WeiXinPay>() {
            @Override
            protected void onSuccess(WeiXinPay response) {
                if (mvpView != null) {
                    mvpView.onGetWXOrderResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {
                // Same error callback as the ZFB order and the order page.
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }
        });
    }

    /**
     * Builds the sign keys for both payment orders. value_id goes in under the key expert_id.
     * coupon_id is added only when TextUtils.isEmpty is false, so a null or "" coupon leaves that
     * key out while the request still sends formatStringNull(coupon_id).
     */
    private HashMap<String, Object> getPayParams(String user_id, String user_mobile, String value_id,
                                                 String coupon_id, String time_stamp, String token) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("user_mobile", user_mobile);
        params.put("expert_id", value_id);
        if (!TextUtils.isEmpty(coupon_id)) {
            params.put("coupon_id", coupon_id);
        }
        params.put("timestamp", time_stamp);
        // The app id is written literally, the same text both payment requests pass as their appid
        // argument.
        params.put("appid", "YOUR_APP_ID");
        params.put("token", token);
        params.put("device_type", "1");
        return params;
    }
}
