/*
 * Minimal coupon entry that holds only an id and a cover image URL.
 */
package com.brameno.mdyjh.model;

public class Coupon {
    public String id;
    public String cover_img_url;
}
