/*
 * Holds a live item's id, title, author and long date; isEmpty is true when id is null or empty,
 * whatever the other fields hold.
 */
package com.brameno.mdyjh.model.live;

import android.text.TextUtils;

public class LiveAd {
    public String id;
    public String title;
    public long live_date;
    public String author;

    public boolean isEmpty() {
        return TextUtils.isEmpty(this.id);
    }
}
