/*
 * Describes one training video or live entry; duration is in seconds and created_at is a long
 * timestamp.
 */
package com.brameno.mdyjh.model.train;

//培训视频封装
public class TrainVideo {
    public String id;
    public String channel_id;
    public String title;
    public String video_url;
    public int duration;                //视频的时长，单位s
    public String cover_img_url;
    public long created_at;             //创建时间
    public int type;
    public int live_type;               //直播类型
}
