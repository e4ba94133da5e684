package com.brameno.mdyjh.model.topic;

/**
 * One picture or video of a topic or a follow: type 1 is a picture (resource_url), any other type a
 * video shown by its cover_image_url.
 */
public class TopicImage {
    public int type;
    public String resource_url;
    public String cover_image_url;
}
