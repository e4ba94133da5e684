package com.brameno.mdyjh.model;

/**
 * Preschool live entry; feed_type 1 is a public course, 2 a course.
 */
public class PreschoolLive {
    /**
     * id
     */
    public String feed_id;
    /**
     * 封面图
     */
    public String cover_img_url;
    /**
     * 标题
     */
    public String title;
    /**
     * 类型 1公开课 2课程
     */
    public int feed_type;
    /**
     * 上课时间
     */
    public long live_date;
    /**
     * 微信公众号专家/周末公开课直播时才有返回,标识训练
     */
    public String author_info;
}
