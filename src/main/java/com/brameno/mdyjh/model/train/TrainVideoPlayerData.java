/*
 * Carries a catalog's title and description, one video's own fields, and the full list of videos
 * in that catalog. Duration is in seconds, and the list starts empty.
 */
package com.brameno.mdyjh.model.train;

import java.util.ArrayList;
import java.util.List;

//培训视频播放信息封装
public class TrainVideoPlayerData {
    public List<TrainVideoPlayer> video_list = new ArrayList<>();
    public String catalog_id;
    public String catalog_title;
    public String catalog_desc;
    public String title;                //视频标题
    public String video_source;         //视频来源 第三方平台视频名称
    public int duration;                //视频的时长，单位s
    public String video_url;
    public String cover_img_url;
    public String video_id;
}
