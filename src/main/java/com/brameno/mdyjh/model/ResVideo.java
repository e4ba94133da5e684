/*
 * A related video entry with playback URL, duration, and like and view counts. is_selected starts
 * false on each new instance.
 */
package com.brameno.mdyjh.model;

/**
 * 关联视频
 */
public class ResVideo {

    public String id;
    public String title;
    public String created_at;
    public String source_info;
    public String cover_image_url;
    public String video_url;
    public String series_title;     // 系列标题
    public int time;                // 时间
    public int is_like;
    public int like_count;
    public int browse_count;

    public boolean is_selected = false;
}
