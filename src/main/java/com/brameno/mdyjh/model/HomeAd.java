/*
 * Holds an ad's id, cover image, and two target links, click_url and applets_url.
 */
package com.brameno.mdyjh.model;

public class HomeAd {
    /**
     * id
     */
    public String id;

    public String cover_img_url;

    public String click_url;

    public String applets_url;
}
