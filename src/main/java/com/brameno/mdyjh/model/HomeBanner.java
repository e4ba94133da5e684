package com.brameno.mdyjh.model;

/**
 * Carousel banner; type gives the source kind that resources_id points to.
 */
public class HomeBanner {

    /**
     * 地址ID
     */
    public String id;
    /**
     * 资源ID
     */
    public String resources_id;
    /**
     * 来源 1.思维币 2专家首页 3精品课程 4直播 5预告
     */
    public int type;
    /**
     * 链接
     */
    public String link_url;
    /**
     * 封面地址
     */
    public String cover_image_url;
    /**
     * 背景色
     */
    public String color;
}
