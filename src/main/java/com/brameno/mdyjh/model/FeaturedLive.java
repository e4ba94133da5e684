/*
 * Live entry with the author, notice image, description, integer feed_type, follower count and
 * numeric live_date.
 */
package com.brameno.mdyjh.model;

public class FeaturedLive {
    public String author;
    public String notice_image_url;
    public String description;
    public String id;
    public int feed_type;
    public String title;
    public int follow_num;
    public long live_date;
}
