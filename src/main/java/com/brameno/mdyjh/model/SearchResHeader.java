/*
 * Channel header in search results with title, description, cover and a count.
 */
package com.brameno.mdyjh.model;

/**
 * 搜索 栏目
 */
public class SearchResHeader {

    public String id;
    public String title;
    public String channel_desc;
    public String cover_img_url;
    public int num;
}
