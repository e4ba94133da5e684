/*
 * Fetches the coupons a user can apply to one item, identified by value_id and type. It hands the
 * list to the view, or calls onError when the request fails.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CouponInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.ICouponListView;

import java.util.List;

/**
 * 可用优惠券列表（order/listUserCoupon）
 */
public class CouponListPresenter extends BasePresenter<ICouponListView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public CouponListPresenter(ICouponListView mvpView) {
        super(mvpView);
    }

    public void onGetCouponList(String value_id, int type) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // No token is signed or sent here. The digest covers user id, value_id, type, APP_ID,
        // timestamp and "1", so value_id v7 with type 2 for user 42 hashes "42" + "v7" + "2" +
        // APP_ID + timestamp + "1".
        String sign = MD5Utils.md5(user_id + value_id + type + APP_ID + timestamp + "1");
        addSubscription(AppClient.getApiService().onGetCouponList(user_id, value_id, type, APP_ID, timestamp, "1", sign),
                new SubscriberCallBack<List<CouponInfo>>() {
                    @Override
                    protected void onSuccess(List<CouponInfo> data) {
                        if (mvpView != null) {
                            mvpView.onGetCouponListResp(data);
                        }
                    }

                    // Thrown errors and onFailure both end in the same argument-free onError, so
                    // the view learns only that the list did not load.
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
