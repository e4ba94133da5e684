/*
 * A replay video with a title, cover, URL, duration and creation time; is_selected starts false.
 */
package com.brameno.mdyjh.model.train;

public class TrainReplayVideo {
    public String id;
    public String title;
    public String cover_img_url;
    public String video_url;
    public int duration;
    public long created_at;

    public boolean is_selected = false;
}
