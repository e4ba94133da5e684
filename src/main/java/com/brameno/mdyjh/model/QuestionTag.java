/*
 * Holds only a checked flag, set through the constructor.
 */
package com.brameno.mdyjh.model;

public class QuestionTag {
     /**
     * 是否选中
     */
    public boolean is_checked;

    public QuestionTag(boolean is_checked) {
        this.is_checked = is_checked;
    }
}
