/*
 * Expert card that holds only an expert_id and a cover image URL.
 */
package com.brameno.mdyjh.model;

public class FeaturedExpert {
    public String expert_id;
    public String cover_img_url;
}
