/*
 * Details of an H5 resource: title, author, description, link and cover, plus like and view
 * counters.
 */
package com.brameno.mdyjh.model;

/**
 * H5详情
 */
public class ResH5Details {

    public int is_like;
    public int type;
    public int like_count;
    public int browse_count;
    public String author;
    public String author_logo;
    public String title;
    public String news_desc;
    public String link_url;
    public String cover_img_url;
}
