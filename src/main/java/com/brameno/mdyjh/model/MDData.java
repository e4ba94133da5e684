package com.brameno.mdyjh.model;

/**
 * Resource card shared by the MDRes lists; type gives the resource kind.
 */
public class MDData {
    /**
     * 资源ID
     */
    public String id;
    /**
     * 资源类型：1-老师 2-活动 3-传画 4-音频 5-公开课 6.秘籍 7.视频播放
     */
    public int type;
    /**
     * 封面图url
     */
    public String cover_image_url;
    /**
     * 标题
     */
    public String title;
}
