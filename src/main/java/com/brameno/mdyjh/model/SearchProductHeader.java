/*
 * Header for product results: title, cover image and shop link.
 */
package com.brameno.mdyjh.model;

/**
 * 搜索 数据
 */
public class SearchProductHeader {

    public String title;
    public String cover_img_url;
    public String shop_mall_url;
}
