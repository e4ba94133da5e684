/*
 * Holds cover and meeting image URLs and a list of LiveActivityData groups.
 */
package com.brameno.mdyjh.model.live;

import java.util.List;

public class LiveActivity {
    public String cover_img_url;
    public String meeting_img_url;
    public List<LiveActivityData> feed_list;
}
