/*
 * Holds one lesson entry whose type decides the action on tap, plus cover, title, count, click
 * type, new-data text and link.
 */
package com.brameno.mdyjh.model;

public class PreLesson {
    public String id;
    /**
     * 1 确定时间点击跳转介绍页
     * 2 跳转听课页
     * 3 正课图片大图
     */
    public int type;
    public String cover_img_url;
    public String title;
    public int count_data;
    public int click_type;
    public String new_data;
    public String click_url;
}
