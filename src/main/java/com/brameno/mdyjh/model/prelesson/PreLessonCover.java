/*
 * A selectable cover image; reset clears its isCheck flag and setCheck sets it.
 */
package com.brameno.mdyjh.model.prelesson;

public class PreLessonCover {
    public int id;
    public String cover_img_url;
    public boolean isCheck;

    public void reset() {
        this.isCheck = false;
    }

    public void setCheck() {
        this.isCheck = true;
    }
}
