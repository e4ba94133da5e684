/*
 * Declares callbacks for order creation and coupon payment, each with a success and an error form,
 * plus WeiXinPay and ZFBOrder results. It mirrors IPaymentView, except that orders arrive as
 * ExpertPayment.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Order;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.expert.ExpertPayment;

public interface ICoursePaymentView {
    void onGetOrderResp(ExpertPayment expertPayment);

    void onGetOrderError();

    void onCouponPayOrderResp(Order orderInfo);

    void onCouponPayOrderError();

    void onGetWXOrderResp(WeiXinPay weiXinPay);

    void onGetZFBOrderResp(ZFBOrder zfbOrder);
}
