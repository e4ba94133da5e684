/*
 * Holds one news item with id, title, link, cover image URL and push description text.
 */
package com.brameno.mdyjh.model;

public class MDNews {
    /**
     * 资讯Id
     */
    public String id;
    /**
     * 标题
     */
    public String title;
    /**
     * 跳转链接
     */
    public String link_url;
    /**
     * 封面图片url
     */
    public String cover_img_url;
    /**
     * 推送描述
     */
    public String press_desc;
}
