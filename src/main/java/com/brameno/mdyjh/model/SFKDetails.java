/*
 * Course detail with cover, author and video count, holding its Video list and a list of
 * SFKRecommend entries.
 */
package com.brameno.mdyjh.model;

import java.util.List;

/**
 * 每日1助详情
 */
public class SFKDetails {

    public String id;
    public String class_image_url;
    public String class_name;
    public String cover_url;
    public String created_at;
    public String author;
    public int video_count;
    public List<SFKRecommend> random_video;
    public List<Video> video_list;
}
