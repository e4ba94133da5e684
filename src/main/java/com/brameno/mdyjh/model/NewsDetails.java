/*
 * Holds one article's detail page: title, cover, summary, the publishing account's logo, name and
 * id, like count and the viewer's like state, link, tags and view count.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class NewsDetails {
    /**
     * 推送标题
     */
    public String title;
    /**
     * 推送图片
     */
    public String cover_img_url;
    /**
     * 发布人简介
     */
    public String news_desc;
    /**
     * logo图标
     */
    public String logo_url;
    /**
     * 微信名称
     */
    public String mp_name;
    /**
     * 公众号id
     */
    public String mp_id;
    /**
     * 点赞次数
     */
    public int news_like_count;
    /**
     * 文章链接
     */
    public String link_url;
    /**
     * 是否喜欢：0：未喜欢 1：已喜欢
     */
    public int is_like;
    /**
     * 热点标签
     */
    public List<Tag> tag_list;
    /**
     * 浏览人次
     */
    public int mp_browse_count;
}
