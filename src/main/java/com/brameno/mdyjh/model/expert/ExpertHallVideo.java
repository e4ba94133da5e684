/*
 * Holds one video's id, title, video and cover URLs and a checked flag that starts false.
 */
package com.brameno.mdyjh.model.expert;

public class ExpertHallVideo {
    public String id;
    public String title;
    public String video_url;
    public String cover_image_url;
    public boolean is_checked;
}
