/*
 * Recommended item with a cover, title, numeric creation time, view count and link.
 */
package com.brameno.mdyjh.model;

/**
 * 发现-cell：好货推荐
 */
public class ChoiceInfo {
    public String id;
    public String cover_img_url;
    public String title;
    public long created_at;
    public int browse_count;
    public String link_url;
}
