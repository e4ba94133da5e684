/*
 * Holds one meeting news entry: id, title, summary, link, cover image, source account name and a
 * creation timestamp.
 */
package com.brameno.mdyjh.model;

public class MeetingList {
    /**
     * 资讯ID
     */
    public String id;
    /**
     * 标题
     */
    public String title;
    /**
     * 会议简介
     */
    public String meeting_desc;
    /**
     * 资讯指向地址
     */
    public String click_url;
    /**
     * 资讯封面图地址
     */
    public String cover_img_url;
    /**
     * 来源 ，微信公众号名称
     */
    public String source_info;
    /**
     * 创建时间
     */
    public long created_at;
}
