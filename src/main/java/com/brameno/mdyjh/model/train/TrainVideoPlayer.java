/*
 * Describes one playable video in a catalog; duration is in seconds, and is_selected is a plain
 * flag with no logic here.
 */
package com.brameno.mdyjh.model.train;

//培训视频封装
public class TrainVideoPlayer {
    public String video_source;         //视频来源 第三方平台视频名称
    public String title;                //视频标题
    public int duration;                //视频的时长，单位s
    public String video_url;
    public String cover_img_url;
    public boolean is_selected;
    public String video_id;
}
