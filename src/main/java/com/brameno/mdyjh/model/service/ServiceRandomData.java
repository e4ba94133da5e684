/*
 * Describes one feed item with cover, title and click address, and numbers its feed types 1 to 3
 * for video, text and audio.
 */
package com.brameno.mdyjh.model.service;

// 首页 下面随机数据
public class ServiceRandomData {
    public static final int TYPE_VIDEO              = 1;
    public static final int TYPE_TEXT               = 2;
    public static final int TYPE_AUDIO              = 3;

    public String id;
    public int feed_type;
    public String cover_img_url;
    public String title;
    public String click_url;
}
