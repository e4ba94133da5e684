/*
 * Course card holding an id, title, cover image URL and click URL.
 */
package com.brameno.mdyjh.model;

public class FeaturedCourse {
    public String id;
    public String title;
    public String cover_img_url;
    public String click_url;
}
