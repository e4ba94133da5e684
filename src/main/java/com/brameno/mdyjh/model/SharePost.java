/*
 * Holds the URL of a generated share poster image.
 */
package com.brameno.mdyjh.model;

/**
 * 分享海报
 */
public class SharePost {

    public String share_post_url;
}
