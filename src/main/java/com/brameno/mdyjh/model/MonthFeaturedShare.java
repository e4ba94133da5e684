/*
 * Holds the title, description, cover image and link used when sharing.
 */
package com.brameno.mdyjh.model;

public class MonthFeaturedShare {
    public String share_title;
    public String share_desc;
    public String share_cover_img_url;
    public String share_click_url;
}
