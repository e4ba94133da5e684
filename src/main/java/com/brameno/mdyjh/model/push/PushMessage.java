/*
 * Describes one push message with its type, target alias and tag, text, images, resource info and
 * creation time.
 */
package com.brameno.mdyjh.model.push;

public class PushMessage {
    public int id;
    public int push_type;
    public String alias;
    public String tag;
    public String title;
    public String content;
    public String cover_img_url;
    public String content_img_url;
    public String resources_info;
    public long created_at;
}
