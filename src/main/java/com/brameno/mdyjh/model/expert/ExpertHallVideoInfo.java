package com.brameno.mdyjh.model.expert;

/**
 * Holds a video entry with an integer read flag and a cover URL.
 */
public class ExpertHallVideoInfo {
    public String id;
    public String title;
    public int is_read;
    public String cover_img_url;
}
