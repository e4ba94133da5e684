/*
 * Holds only the title, cover image URL and link of an activity, a subset of HomeActivity's
 * fields.
 */
package com.brameno.mdyjh.model;

public class HomeActivityDetails {

    /**
     * 标题
     */
    public String title;
    /**
     * 封面图
     */
    public String cover_img_url;
    /**
     * 活动链接
     */
    public String click_url;
}
