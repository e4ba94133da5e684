/*
 * A live stream entry with a title, cover image, RTMP pull URL and creation time.
 */
package com.brameno.mdyjh.model.train;

public class TrainLive {
    public String title;
    public String cover_img_url;
    public String rtmp_pull_url;
    public long created_at;
}
