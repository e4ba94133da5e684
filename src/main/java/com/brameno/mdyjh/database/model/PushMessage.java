/*
 * Mutable record for one stored push message: text, type codes, creation time, read flag and a
 * link target.
 */
package com.brameno.mdyjh.database.model;

public class PushMessage {
    public long id;
    public String feed_id;
    public String title;
    public String content;
    public int type;
    public long created_at;
    public boolean is_read;
    public int push_type;
    public String location_href;

    public static final int TYPE_NOTICES = 1;
    public static final int TYPE_SYSTEM = 2;
}
