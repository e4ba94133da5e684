/*
 * Drives the home screen: loading home data, listing and redeeming coupons, checking whether the
 * user has bought, and creating Alipay or WeChat orders. Each method signs its request by
 * concatenating fields in a fixed order and hashing them with MD5Utils.md5, or, for the two order
 * calls, by running a parameter map through UserUtils.getPostSign first. It then registers the
 * call with addSubscription. Successful results go to IDoReMiHomeView only when mvpView is
 * non-null. Only the two order methods report failures to the view; the others leave onFailure
 * empty and rely on the base onError. The coupon and purchase-check methods stop early when
 * UserUtils.checkLogin fails.
 */
package com.brameno.mdyjh.presenter.doremi;

import android.content.Context;
import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Coupon;
import com.brameno.mdyjh.model.OrderInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.doremi.DoReMiCard;
import com.brameno.mdyjh.model.doremi.DoReMiHomeData;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.doremi.IDoReMiHomeView;

import java.util.HashMap;
import java.util.List;

/**
 * The purchase-check and order methods build their requests exactly as in DoReMiAudioPresenter, so
 * a change to a signature layout has to be made in both presenters.
 */
public class DoReMiHomePresenter extends BasePresenter<IDoReMiHomeView> {

    public DoReMiHomePresenter(IDoReMiHomeView mvpView) {
        super(mvpView);
    }

    // 加载首页数据
    public void onGetHomeData() {
        // No login check here, so the home data can load with whatever user_id is present.
        // formatStringToEmpty in the signature and formatString in the request handle a missing id
        // on each side.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // The signature is user_id + app id + timestamp + "1" with no token. For user_id "5" it
        // reads "5YOUR_APP_ID" followed by the timestamp and "1".
        String key = UserUtils.formatStringToEmpty(user_id) + "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetHomeData(
                UserUtils.formatString(user_id), "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(key)
        ), new SubscriberCallBack<DoReMiHomeData>() {
            @Override
            protected void onSuccess(DoReMiHomeData response) {
                if (mvpView != null) {
                    mvpView.onGetHomeDataResp(response);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // A server failure leaves the view without data and without a callback.
            @Override
            protected void onFailure(ResultResponse response) {

            }
        });
    }

    // 获取优惠卷列表
    public void onGetCoupon() {
        // The view is cast to Context for checkLogin, so any IDoReMiHomeView used with this
        // presenter must also be a Context. A logged-out user gets no coupon request at all.
        if (! UserUtils.checkLogin((Context) mvpView)) {
            return;
        }
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        TextUtils.isEmpty(user_id);
        String timestamp = SystemUtils.getTimestamp();
        String key = UserUtils.formatStringToEmpty(user_id) + "YOUR_APP_ID" + timestamp + "1";

        // The coupon list is passed to onGetCouponResp as returned, with no filtering or null
        // check on the list.
        addSubscription(AppClient.getApiService().onGetCoupon(
                UserUtils.formatString(user_id), "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(key)
        ), new SubscriberCallBack<List<Coupon>>() {
            @Override
            protected void onSuccess(List<Coupon> response) {
                if (mvpView != null) {
                    mvpView.onGetCouponResp(response);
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

    /**
     * 使用优惠卷
     * @param ids 优惠卷id
     */
    public void onUseCoupon(String ids) {
        // ids is forwarded unchanged both into the signature and as a request field, so whatever
        // format the server expects must already be applied by the caller.
        if (! UserUtils.checkLogin((Context) mvpView)) {
            return;
        }
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        TextUtils.isEmpty(user_id);
        String timestamp = SystemUtils.getTimestamp();
        // ids sits between user_id and the app id in the signature. For user_id "5" and ids "3,4",
        // the string begins "53,4YOUR_APP_ID". The request lists the fields in the same order.
        String key = UserUtils.formatStringToEmpty(user_id) + ids + "YOUR_APP_ID" + timestamp + "1";

        addSubscription(AppClient.getApiService().onUseCoupon(
                UserUtils.formatString(user_id), ids, "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(key)
        ), new SubscriberCallBack<DoReMiCard>() {
            // On success the server returns a DoReMiCard, which goes to onUseCouponResp.
            @Override
            protected void onSuccess(DoReMiCard response) {
                if (mvpView != null) {
                    mvpView.onUseCouponResp(response);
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
        // The same login gate and the same token-free signature as onGetCoupon.
        if (! UserUtils.checkLogin((Context) mvpView)) {
            return;
        }
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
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
        // The order methods do not call checkLogin, so they read user_id and token directly and
        // send them without formatString.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("token", token);
        params.put("device_type", "1");
        // The params map feeds only getPostSign, and its output is hashed again by MD5Utils.md5.
        // The keys must stay in step with the positional arguments of the API call below.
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
                // Calling super.onError first keeps the shared error handling, and the view is
                // then told the order could not be created.
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                // A server-side failure is reported through the same onGetOrderError callback as a
                // network error.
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
