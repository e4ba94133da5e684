/*
 * Holds the integer flag is_have_feed together with its feed_id.
 */
package com.brameno.mdyjh.model;

public class FeaturedTips {
    public int is_have_feed;
    public String feed_id;
}
