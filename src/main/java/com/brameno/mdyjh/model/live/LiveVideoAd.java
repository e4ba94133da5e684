/*
 * Holds video, click and applet URLs; isEmpty is true when video_url is null or empty, even if the
 * other two URLs are set.
 */
package com.brameno.mdyjh.model.live;

import android.text.TextUtils;

public class LiveVideoAd {
    public String video_url;
    public String click_url;
    public String applets_url;

    public boolean isEmpty() {
        return TextUtils.isEmpty(this.video_url);
    }
}
