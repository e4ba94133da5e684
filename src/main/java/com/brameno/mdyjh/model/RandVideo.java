/*
 * Holds one video suggestion: id, title, resource id, series title, video URL, cover image and
 * view count.
 */
package com.brameno.mdyjh.model;

public class RandVideo {
    /**
     * 资源id
     */
    public String id;

    public String title;
    /**
     * 资源ID
     */
    public String resources_id;

    public String series_title;
    /**
     * 视频地址
     */
    public String video_url;
    /**
     * 封面地址
     */
    public String cover_image_url;
    /**
     * 浏览量
     */
    public int browse_count;
}
