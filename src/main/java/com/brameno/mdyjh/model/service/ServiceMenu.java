/*
 * Describes one menu entry with title, logo, a click type and a click address, plus integer codes
 * for the menu kinds.
 */
package com.brameno.mdyjh.model.service;

public class ServiceMenu {
    public int id;
    public String title;
    public String logo_url;
    public int click_type;
    public String click_url;

    /**
     * Codes run from 1 to 26 with no constant for 10, so each value maps to at most one constant
     * here.
     */
    public static final int TYPE_TEACH          = 1;
    public static final int TYPE_COURSE_ACTV    = 2;    // 教研教改
    public static final int TYPE_COURSE_SERVICE = 3;
    public static final int TYPE_COURSE_ONLINE  = 4;
    public static final int TYPE_TEACH_BOOK     = 5;
    public static final int TYPE_H5             = 6;
    public static final int TYPE_MONTH_FEATURED = 7;
    public static final int TYPE_OPEN_CLASS     = 8;    // 公开课
    public static final int TYPE_TEACH_TEST     = 9;
    public static final int TYPE_LIVE_ACTIVITY  = 11;
    public static final int TYPE_GROW           = 12;
    public static final int TYPE_PHOTO          = 13;
    public static final int TYPE_TEACH_RES      = 14;
    public static final int TYPE_MEETING        = 15;
    public static final int TYPE_PRELESSON      = 16;   // 园本在线
    public static final int TYPE_EMQA           = 17;

    /**
     * A second group of codes runs 18 to 23 and a third runs 24 to 26.
     */
    public static final int TYPE_PC_REGISTER    = 18;
    public static final int TYPE_PRINT          = 19;
    public static final int TYPE_OUTDOOR        = 20;
    public static final int TYPE_OBSERVE        = 21;
    public static final int TYPE_EVALUATION     = 22;
    public static final int TYPE_GROW_ALBUM     = 23;

    public static final int TYPE_FEEDBACK       = 24;
    public static final int TYPE_LISTEN        = 25;
    public static final int TYPE_ARTWORK        = 26;
}
