/*
 * Holds one advertisement entry, and isEmpty reports whether the entry has no id.
 */
package com.brameno.mdyjh.model;

import android.text.TextUtils;

public class AdRes {
    public String id;
    public String title;
    public String adv_desc;
    public String cover_img_url;
    public String applets_url;
    public String click_url;
    public String price;

    /**
     * Returns true for a null or zero-length id, and looks at no other field.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(id);
    }
}
