/*
 * Callbacks for hall info, comments, orders and comment sending; an order arrives as WeiXinPay or
 * ZFBOrder with one shared error method, and sending has its own.
 */
package com.brameno.mdyjh.view.expert;

import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.expert.ExpertHall;
import com.brameno.mdyjh.model.expert.ExpertHallComment;

import java.util.List;

public interface IExpertHallLiveView {
    void onGetExpertHallInfoResp(ExpertHall hall);
    void onGetExpertHallCommentResp(List<ExpertHallComment> hallCommentList);
    void onGetWXOrderResp(WeiXinPay weiXinPay);
    void onGetZFBOrderResp(ZFBOrder zFBOrder);
    void onGetOrderError();
    void onSendCommentResp();
    void onSendError();
}
