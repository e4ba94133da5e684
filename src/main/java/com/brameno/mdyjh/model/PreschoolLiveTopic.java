/*
 * Holds a topic title and id; IsEmpty is true when id is null or empty, whatever the title holds.
 */
package com.brameno.mdyjh.model;

import android.text.TextUtils;

public class PreschoolLiveTopic {
    public String title;
    public String id;

    public boolean IsEmpty() {
        return TextUtils.isEmpty(id);
    }
}
