/*
 * Holds one product card with id, name, detail link, cover image and an int price used for
 * payment.
 */
package com.brameno.mdyjh.model;

public class HomeProduct {
    /**
     * id
     */
    public String id;
    /**
     * 产品名称
     */
    public String title;
    /**
     * 详情链接
     */
    public String click_url;
    /**
     * 封面图地址
     */
    public String cover_img_url;
    /**
     * 产品价格，支付用
     */
    public int price;
}
