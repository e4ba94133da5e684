/*
 * Product card holding an id, a cover image URL and a click URL.
 */
package com.brameno.mdyjh.model;

public class FeaturedProduct {
    public String id;
    public String cover_img_url;
    public String click_url;
}
