/*
 * Course entry with a cover, material description, type name and click URL.
 */
package com.brameno.mdyjh.model;

/**
 *  精品课程
 */

public class CourseOnline {
    public String id;
    public String title;
    public String cover_img_url;
    public String material_desc;
    public String type_name;
    public String click_url;
}
