/*
 * Menu item with a cover, resource id, click URL and integer type.
 */
package com.brameno.mdyjh.model;

/**
 * 精选-cell：大顶
 */
public class FeaturedMenu {
    public String id;
    public String cover_img_url;
    public String resource_id;
    public String click_url;
    public int type;
}
