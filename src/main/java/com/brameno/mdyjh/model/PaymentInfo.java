/*
 * Holds payment display data: item id, title, cover, description, three int prices with real_price
 * as the actual one, and a coupon count.
 */
package com.brameno.mdyjh.model;

public class PaymentInfo {
    public String id;
    public String title;
    public String cover_image_url;
    public String description;
    public int all_price;
    public int original_price;
    /**
     * 实际价格
     */
    public int real_price;
    public int coupon_count;
}
