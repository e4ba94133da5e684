/*
 * Callbacks for the home screen: its data, a coupon list, a DoReMiCard answering a coupon use, a
 * purchase check, and a ZFBOrder or WeiXinPay order, with onGetOrderError carrying no detail.
 */
package com.brameno.mdyjh.view.doremi;

import com.brameno.mdyjh.model.Coupon;
import com.brameno.mdyjh.model.OrderInfo;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.doremi.DoReMiCard;
import com.brameno.mdyjh.model.doremi.DoReMiHomeData;

import java.util.List;

public interface IDoReMiHomeView {
    void onGetHomeDataResp(DoReMiHomeData homeData);
    void onGetCouponResp(List<Coupon> couponList);
    void onUseCouponResp(DoReMiCard card);
    void onCheckBuyResp(OrderInfo orderInfo);
    void onGetZFBOrderResp(ZFBOrder zFBOrder);
    void onGetWXOrderResp(WeiXinPay weiXinPay);
    void onGetOrderError();
}
