/*
 * Course list row with a cover, a price held as a string, sale count, author details, course count
 * and title, and an integer type.
 */
package com.brameno.mdyjh.model;

public class CourseBoughtList {
    public String id;
    public String title;
    public String cover_image_url;
    public String real_price;
    public int sale_count;
    public String author;
    public String author_desc;
    public int course_num;
    public String course_title;
    public int type;
}
