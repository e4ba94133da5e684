/*
 * A selectable region entry with a code and a name.
 */
package com.brameno.mdyjh.model.train;

public class TrainArea {
    public String code;
    public String name;
    public boolean is_selected;

    /**
     * New entries always start unselected.
     */
    public TrainArea(String code, String name) {
        this.code = code;
        this.name = name;
        this.is_selected = false;
    }
}
