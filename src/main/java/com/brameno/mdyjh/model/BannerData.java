/*
 * Holds the id, integer type, resource id and cover image URL of one banner.
 */
package com.brameno.mdyjh.model;

/**
 * 首页-banner图
 */
public class BannerData {
    public String id;
    public int type;
    public String resources_id;
    public String cover_image_url;
}
