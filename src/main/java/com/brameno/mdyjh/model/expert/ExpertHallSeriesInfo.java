/*
 * Holds a series' detail fields: cover, poster, share and course link URLs, sale and course
 * counts, and an integer buy flag.
 */
package com.brameno.mdyjh.model.expert;

public class ExpertHallSeriesInfo {
    public String id;                 // 系列课程ID
    public String title;
    public String cover_image_url;
    public int sale_count;
    public String poster_url;
    public String share_url;
    public String share_title;
    public String share_desc;
    public String share_image;
    public String course_href_url;
    public int course_count;
    public int is_buy;
}
