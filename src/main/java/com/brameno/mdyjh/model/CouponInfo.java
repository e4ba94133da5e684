/*
 * Coupon entry with an integer type and its type name, a cover, description, title and an end date
 * string.
 */
package com.brameno.mdyjh.model;

/**
 * 我的卡券
 */

public class CouponInfo {
    public String id;
    public int type;
    public String cover_img_url;
    public String description;
    public String end_date;
    public String title;
    public String type_name;
}
