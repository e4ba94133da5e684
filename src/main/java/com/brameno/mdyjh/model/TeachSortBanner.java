/*
 * Banner item with an id, a cover image and an integer type.
 */
package com.brameno.mdyjh.model;

/**
 * 教育资源 轮播图
 */
public class TeachSortBanner {

    public String id;
    public String cover_img_url;
    public int type;
}
