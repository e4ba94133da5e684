/*
 * A shop browsing history entry with an integer price and a click URL.
 */
package com.brameno.mdyjh.model;

/**
 * 搜索 数据
 */
public class ShopHistory {

    public String id;
    public String title;
    public String cover_image_url;
    public String click_url;
    public int price;
}
