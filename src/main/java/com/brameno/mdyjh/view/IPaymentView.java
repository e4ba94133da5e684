/*
 * Declares callbacks for order creation and coupon payment, each with success and error forms,
 * plus WeiXinPay and ZFBOrder results. It matches ICoursePaymentView, except that orders arrive as
 * PaymentInfo.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Order;
import com.brameno.mdyjh.model.PaymentInfo;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;

public interface IPaymentView {
    void onGetOrderResp(PaymentInfo paymentInfo);

    void onGetOrderError();

    void onCouponPayOrderResp(Order orderInfo);

    void onCouponPayOrderError();

    void onGetWXOrderResp(WeiXinPay weiXinPay);

    void onGetZFBOrderResp(ZFBOrder zfbOrder);
}
