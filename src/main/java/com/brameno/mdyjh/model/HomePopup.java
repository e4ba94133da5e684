package com.brameno.mdyjh.model;

/**
 * Home popup frame; frame_type gives the source that resources_id belongs to, and click_url
 * carries a link.
 */
public class HomePopup {

    /**
     * id
     */
    public String frame_id;
    /**
     * 资源ID
     */
    public String resources_id;
    /**
     * 来源 1 思维币 2专家 3系列课 4 月月课程 5早教
     */
    public int frame_type;
    /**
     *  活动链接
     */
    public String click_url;
    /**
     *  图片地址
     */
    public String frame_img_url;

    public String resources_title;
    /**
     * 专家家长课堂id
     */
    public String frame_expert_course_id;
    /**
     * 听课课程id
     */
    public String frame_course_id;
}
