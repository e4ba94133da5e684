/*
 * Holds one topic with cover, name, period, creation time as a string, link, and is_released and
 * is_buy flags.
 */
package com.brameno.mdyjh.model;

public class ParentageTopic {

    /**
     * id
     */
    public String id;
    public String cover_img_url;
    public String topic_name;
    public String topic_periods;
    public String created_at;
    public String link_url;
    public int is_released;
    public int is_buy;
}
