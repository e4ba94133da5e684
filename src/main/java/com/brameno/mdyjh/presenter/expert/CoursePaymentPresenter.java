/*
 * Drives the expert course checkout: it loads order-page details, places an order paid with a
 * coupon, and fetches Alipay or WeChat Pay order data. The first two methods return early unless
 * UserUtils.checkLogin approves the view, used as a Context. They sign a joined field string with
 * MD5 and include no token. The two payment-order methods instead put every field and the token
 * into a map, get a sign string from UserUtils.getPostSign, and MD5 that before sending. Each
 * success goes to a view method specific to its request. Both payment-order methods report either
 * kind of failure through onGetOrderError.
 */
package com.brameno.mdyjh.presenter.expert;

import android.content.Context;
import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Order;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.expert.ExpertPayment;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ICoursePaymentView;

import java.util.HashMap;

public class CoursePaymentPresenter extends BasePresenter<ICoursePaymentView> {

    public CoursePaymentPresenter(ICoursePaymentView mvpView) {
        super(mvpView);
    }

    /**
     * 获取专家堂购买课程下单页面信息
     */
    public void onGetOrder(String expert_id, String course_ids, String coupon_id) {

        // The view must be a Context because it is cast for the login check. When the check fails,
        // nothing is sent and the view gets no callback from this method.
        if (!UserUtils.checkLogin((Context) mvpView)) {
            return;
        }

        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        // user_id and coupon_id pass through formatStringToEmpty before joining, while expert_id
        // and course_ids are joined raw; a raw null would appear as the text "null". Unlike the
        // course list requests, neither this string nor the request includes the token.
        final String sign = UserUtils.formatStringToEmpty(user_id) + expert_id + course_ids +
                UserUtils.formatStringToEmpty(coupon_id) + "YOUR_APP_ID" + time_stamp + "1";
        addSubscription(AppClient.getApiService().onGetExpertOrder(
                UserUtils.formatString(user_id),
                expert_id,
                course_ids,
                UserUtils.formatString(coupon_id),
                "YOUR_APP_ID",
                time_stamp,
                "1",
                MD5Utils.md5(sign)), new SubscriberCallBack<ExpertPayment>() {
            @Override
            protected void onSuccess(ExpertPayment response) {
                if (mvpView != null) {
                    mvpView.onGetOrderResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 优惠券下单接口
     * @param expert_id
     * @param sold_group
     * @param coupon_code
     * @param course_ids
     */
    public void onCouponPayOrder(String expert_id, final int sold_group, String coupon_code, String course_ids) {

        if (!UserUtils.checkLogin((Context) mvpView)) {
            return;
        }

        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        // sold_group is an int and joins as its decimal digits, so 3 adds "3". coupon_code is
        // joined as given here, while the request argument sends it through formatStringNull.
        final String sign = UserUtils.formatStringToEmpty(user_id) + expert_id + sold_group +
                coupon_code + course_ids + "YOUR_APP_ID" + time_stamp + "1";
        addSubscription(AppClient.getApiService().onExpertCouponPayOrder(
                UserUtils.formatString(user_id),
                expert_id,
                sold_group,
                UserUtils.formatStringNull(coupon_code),
                course_ids,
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
                // A rejected result and a thrown error both end in onCouponPayOrderError, so the
                // view handles either in one place.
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
     * @param expert_id
     * @param course_ids
     * @param coupon_id
     */
    public void getZFBOrder(String expert_id, String course_ids, String coupon_id) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // The map holds the same fields as the request below, keyed by parameter name. getPostSign
        // derives the sign string from this map, so any field added to the request belongs here
        // too.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("expert_id", expert_id);
        params.put("course_ids", course_ids);
        // TextUtils.isEmpty is true for both null and "". An absent coupon therefore leaves its
        // key out of the map, and so out of the signature, rather than signing an empty value.
        if (!TextUtils.isEmpty(coupon_id)) {
            params.put("coupon_id", coupon_id);
        }
        params.put("timestamp", time_stamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("token", token);
        params.put("device_type", "1");
        // The string from getPostSign is hashed with MD5 at the call below. The token appears both
        // in the map and as a plain request argument.
        final String sign = UserUtils.getPostSign(params);
        addSubscription(AppClient.getApiService().onGetExpertZFBOrder(
                user_id,
                expert_id,
                course_ids,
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

            @Override
            protected void onFailure(ResultResponse result) {
                // Both failure paths use onGetOrderError, as the WeChat request does, so the view
                // treats a failed payment order the same way for either channel.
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
     * @param expert_id
     * @param course_ids
     * @param coupon_id
     */
    public void getWXOrder(String expert_id, String course_ids, String coupon_id) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // Same fields and coupon rule as the Alipay map above; only the endpoint and the response
        // type, WeiXinPay, differ.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("expert_id", expert_id);
        params.put("course_ids", course_ids);
        if (!TextUtils.isEmpty(coupon_id)) {
            params.put("coupon_id", coupon_id);
        }
        params.put("timestamp", time_stamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("token", token);
        params.put("device_type", "1");
        final String sign = UserUtils.getPostSign(params);
        // The argument list mirrors getZFBOrder one for one, so a change to the fields of either
        // method is easiest to check against the other.
        addSubscription(AppClient.getApiService().onGetExpertWXOrder(
                user_id,
                expert_id,
                course_ids,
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
}
