package com.brameno.mdyjh.model.topic;

/**
 * is_frame 1: an image dialog (cover_img_url, click_url); 2: a tips dialog (tips_str).
 */
public class TopicDialogBean {
    public int is_frame;
    public String click_url;
    public String cover_img_url;
    public String tips_str;
}
