/*
 * Holds end-of-live figures: integer duration and counts, title, author, and long start and close
 * dates.
 */
package com.brameno.mdyjh.model.live;

public class LiveEndInfo {
    public int live_duration;
    public int like_count;
    public int comment_count;
    public String title;
    public String author;
    public long live_date;
    public long live_close_date;
    public int browse_count;    // 浏览量
}
