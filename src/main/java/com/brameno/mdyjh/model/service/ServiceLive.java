/*
 * Describes one live event by feed, title, date, author and cover.
 */
package com.brameno.mdyjh.model.service;

// 直播活动
public class ServiceLive {
    public String feed_id;
    public int feed_type;
    public String title;
    public long live_date;
    public String author_info;
    public String cover_img_url;
}
