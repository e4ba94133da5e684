/*
 * Holds one activity card: id, title, cover image, link, view count, creation timestamp, and a
 * type code that separates featured from past activities.
 */
package com.brameno.mdyjh.model;

public class HomeActivity {

    /**
     * id
     */
    public String id;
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
    /**
     * 浏览量
     */
    public int browse_count;
    /**
     * 创建时间
     */
    public long created_at;
    /**
     * 类型：1，精彩活动; 2往期活动
     */
    public int type;

}
