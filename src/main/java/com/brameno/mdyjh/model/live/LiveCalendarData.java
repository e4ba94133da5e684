/*
 * Holds one scheduled item: text fields, an integer feed type, author info, a notice image URL,
 * and begin and end times as strings.
 */
package com.brameno.mdyjh.model.live;

public class LiveCalendarData {
    public String id;
    public String title;
    public String description;
    public int feed_type;
    public String author_info;
    public String notice_image_url;
    public String calendar_begin_time;
    public String calendar_end_time;
}
