/*
 * Declares a success callback that takes a CouponInfo list, plus an argument-less error callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.CouponInfo;

import java.util.List;

public interface ICouponListView {

    void onGetCouponListResp(List<CouponInfo> couponList);

    void onError();
}
