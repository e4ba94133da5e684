/*
 * Names a video catalog; its video_list starts null, not empty.
 */
package com.brameno.mdyjh.model.train;

import java.util.List;

//培训视频封装
public class TrainVideoGroup {
    public String catalog_id;
    public String title;
    public List<TrainVideoPlayer> video_list;
}
