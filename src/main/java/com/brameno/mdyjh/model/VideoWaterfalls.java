/*
 * A video card for a waterfall grid, with cover, title, source and view count.
 */
package com.brameno.mdyjh.model;

/**
 * 瀑布流视频
 */
public class VideoWaterfalls {

    public int type;
    public int browse_count;
    public String id;
    public String cover_img_url;
    public String title;
    public String source_info;

    /**
     * Equal when the ids match, ignoring every other field. Objects that are not VideoWaterfalls
     * fall back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoWaterfalls) {
            VideoWaterfalls waterfalls = (VideoWaterfalls) obj;
            return this.id.equals(waterfalls.id);
        }
        return super.equals(obj);
    }

}
