/*
 * One product search result with two price strings and a click URL.
 */
package com.brameno.mdyjh.model;

/**
 * 搜索 数据
 */
public class SearchProduct {

    public String id;
    public String name;
    public String cover_img_url;
    public String real_price;       // 实际价格
    public String show_price;       // 展示价格
    public String click_url;
}
