/*
 * One video in a course list with URL, cover, duration and counters. is_selected starts false.
 */
package com.brameno.mdyjh.model;

/**
 * 视频
 */
public class Video {

    public String id;
    public String name;
    public String url;
    public String cover_url;
    public String course_name;
    public int time;                // 时间
    public int is_like;
    public int like_count;
    public int browse_count;

    public boolean is_selected = false;
}
