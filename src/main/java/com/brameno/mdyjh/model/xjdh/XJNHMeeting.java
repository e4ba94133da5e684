/*
 * Models a meeting item for a sectioned list, where an instance is either a section header or a
 * normal row, and compares items by id.
 */
package com.brameno.mdyjh.model.xjdh;

import com.chad.library.adapter.base.entity.SectionEntity;

public class XJNHMeeting extends SectionEntity {
    public static final int TYPE_PLACE_0 = 0;
    public static final int TYPE_PLACE_1 = 1;
    public static final int TYPE_PLACE_2 = 2;
    public static final int TYPE_PLACE_3 = 3;
    public static final int TYPE_PLACE_4 = 4;
    public static final int TYPE_PLACE_5 = 5;
    public static final int TYPE_PLACE_6 = 6;
    public static final int TYPE_PLACE_7 = 7;

    public String id;
    public String title;
    public String author;                       //作者
    public String image_url;
    public int type;
    public String created_at;                   //添加时间

    /**
     * Builds a header or a row carrying the given type; the section header text passed to the
     * parent is always empty.
     */
    public XJNHMeeting(boolean isHeader, int type) {
        super(isHeader, "");
        this.type = type;
    }

    /**
     * Builds a normal row whose fields are filled in later; type keeps its default of 0.
     */
    public XJNHMeeting() {
        super(false,"");
    }

    /**
     * Meetings match by id only; a meeting without an id matches only itself.
     */
    @Override
    public boolean equals(Object obj) {
        // With this.id "5" and meeting.id null the result is false, and two meetings with null ids
        // match only if they are the same object. Objects that are not meetings use the parent's
        // equals.
        if (obj instanceof XJNHMeeting) {
            XJNHMeeting meeting = (XJNHMeeting) obj;
            return  this.id != null ? this.id.equals(meeting.id) : this == meeting;
        } else {
            return super.equals(obj);
        }
    }
}
