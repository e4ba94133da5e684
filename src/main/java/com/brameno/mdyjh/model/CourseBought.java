/*
 * Bought course with the author, follower count, icon details, cover and a numeric live_date.
 */
package com.brameno.mdyjh.model;

public class CourseBought {
    public String id;
    public String title;
    public String author;
    public int follow_num;
    public String icon_url;
    public String icon_name;
    public String icon_author;
    public String cover_img_url;
    public long live_date;
}
