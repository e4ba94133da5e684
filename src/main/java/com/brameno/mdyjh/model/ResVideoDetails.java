/*
 * Video detail payload: descriptive text and a share link, the ResVideo playlist in video_list, a
 * RandVideo list, and video_size.
 */
package com.brameno.mdyjh.model;

import java.util.List;

/**
 * 视频Details
 */
public class ResVideoDetails {

    public String title;
    public String cover_image_url;
    public String author;
    public String author_logo;
    public String activity_desc;
    public String share_url;
    public List<ResVideo> video_list;
    public List<RandVideo> rand_list;
    public int video_size;
}
