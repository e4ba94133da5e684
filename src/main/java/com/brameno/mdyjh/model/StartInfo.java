/*
 * Launch screen data: an image or video, a target resource or URL, a click type and a display
 * duration. The TYPE_SKIP_ constants run from 1 to 14 with no gaps, one code per destination.
 */
package com.brameno.mdyjh.model;

/**
 * 启动图
 */
public class StartInfo {

    /**
     * TYPE_SKIP_NO is 1, not 0, so an unset click_type of 0 matches none of these codes.
     */
    public static final int TYPE_SKIP_NO = 1;
    public static final int TYPE_SKIP_H5 = 2;
    public static final int TYPE_SKIP_VIDEO = 3;
    public static final int TYPE_SKIP_EXPERT = 4;
    public static final int TYPE_SKIP_DOREMI_HOME = 5;
    public static final int TYPE_SKIP_DOREMI_SPECIAL = 6;
    public static final int TYPE_SKIP_DOREMI_AUDIO = 7;
    public static final int TYPE_SKIP_NEWS = 8;
    public static final int TYPE_SKIP_SHOP = 9;
    public static final int TYPE_SKIP_OPEN_CLASS = 10;  // 入园必修课
    public static final int TYPE_SKIP_LIVE = 11;
    public static final int TYPE_SKIP_MINWX = 12;       // 小程序
    public static final int TYPE_SKIP_LIVE_ACTIVITY = 13;// 活动直播或者小红点直播
    public static final int TYPE_SKIP_LIVE_ACTIVITY_LIST = 14;// 活动回放

    public String id;
    public String resource_id;
    public String image_url;
    public String video_url;
    public String location_url;
    public int click_type;
    public int duration_time;
}
