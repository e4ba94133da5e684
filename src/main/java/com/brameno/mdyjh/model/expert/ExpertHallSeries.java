/*
 * Holds one series entry: id and text fields, a price kept as a string, a cover URL, and integer
 * type, course count and sale count.
 */
package com.brameno.mdyjh.model.expert;

public class ExpertHallSeries {
    public int type;
    public String id;                  // 系列课程ID
    public String title;               // 系列课程标题
    public String author;
    public String author_desc;
    public String real_price;
    public String cover_image_url;
    public String course_title;
    public int course_num;
    public int sale_count;
}
