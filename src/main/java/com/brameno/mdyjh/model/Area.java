/*
 * List entry for an area picker that serves as either a letter header or a selectable area, so a
 * multi-type adapter can choose the row layout from type.
 */
package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Area implements MultiItemEntity {

    public static final int TYPE_PY = 0;
    public static final int TYPE_AREA = 1;

    public String id;
    public String name;
    public String f_PY;
    public boolean clickable;
    public boolean selected;
    public int type;

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Header row: the one string fills id, name and f_PY, and the row is never clickable.
     */
    public Area(String py) {
        type = TYPE_PY;
        id = py;
        name = py;
        f_PY = py;
        clickable = false;
    }

    /**
     * Area row built from one string, with clickability chosen by the caller.
     */
    public Area(String py, boolean clickable) {
        type = TYPE_AREA;
        id = py;
        name = py;
        f_PY = py;
        this.clickable = clickable;
    }

    /**
     * Full area row, which is always clickable.
     */
    public Area(String id, String name, String f_PY) {
        type = TYPE_AREA;
        this.id = id;
        this.name = name;
        this.f_PY = f_PY;
        this.clickable = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Area) {
            Area area = (Area) obj;
            return id.equals(area.id);
        } else {
            return super.equals(obj);
        }
    }
}
