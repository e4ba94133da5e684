/*
 * Callbacks for hall info and for a payment order, delivered as either WeiXinPay or ZFBOrder, with
 * one error method covering orders.
 */
package com.brameno.mdyjh.view.expert;

import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.expert.ExpertHall;

public interface IExpertHallVideoView {
    void onGetWXOrderResp(WeiXinPay weiXinPay);
    void onGetZFBOrderResp(ZFBOrder zFBOrder);
    void onGetExpertHallInfoResp(ExpertHall hall);
    void onGetOrderError();
}
