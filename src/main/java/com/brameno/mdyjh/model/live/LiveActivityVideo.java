/*
 * Holds one video entry with an integer feed type, a cover URL, a title and a begin time as text.
 */
package com.brameno.mdyjh.model.live;

public class LiveActivityVideo {
    public String id;
    public int feed_type;
    public String cover_img_url;
    public String title;
    public String calendar_begin_time;
}
