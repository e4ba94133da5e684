/*
 * Bundles an AdRes with a list of video groups that starts empty.
 */
package com.brameno.mdyjh.model.train;

import com.brameno.mdyjh.model.AdRes;

import java.util.ArrayList;
import java.util.List;

//培训视频封装
public class TrainVideoData {
    public AdRes adv_map;
    public List<TrainVideoGroup> video_list = new ArrayList<>();
}
