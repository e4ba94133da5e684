/*
 * One resource search hit with ids linking it to a resource and a course, a click URL and two
 * integer type codes.
 */
package com.brameno.mdyjh.model;

/**
 * 搜索 数据
 */
public class SearchRes {

    public String id;
    public String cover_image_url;
    public String title;
    public String feed_desc;
    public String type_name;
    public String resources_id;
    public String course_id;
    public String click_url;
    public int biz_type;
    public int view_type;
}
