/*
 * Holds the order id, trade number and payment form strings for one order.
 */
package com.brameno.mdyjh.model;

public class ZFBOrder {
	public String order_id; // 订单号
	public String out_trade_no;// 支付宝支付单号
	public String alipay_form;// 支付宝支付需要的信息
}
