/*
 * Groups the string values a payment call needs, such as the signature, nonce and timestamp, plus
 * an order id; it has no logic.
 */
package com.brameno.mdyjh.model;

public class WeiXinPay {
    public String             appid;
    public String             prepayid;
    public String             sign;
    public String             noncestr;
    public String             timestamp;
    public String             partnerid;
    public String order_id;
}
