/*
 * A recommended video linked to its course through course_id and course_name.
 */
package com.brameno.mdyjh.model;

/**
 * 每日1助视频
 */
public class SFKRecommend {

    public int time;
    public int browse_count;
    public String name;
    public String cover_url;
    public String video_id;
    public String course_id;
    public String course_name;
}
