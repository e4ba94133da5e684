/*
 * Holds one home menu entry, plus three separate sets of int constants: tag codes, menu codes and
 * menu type codes.
 */
package com.brameno.mdyjh.model;

public class HomeMenu {

    /**
     * 菜单ID
     */
    public String id;
    /**
     * 菜单标题
     */
    public String title;
    /**
     * 菜单类型 1精选 2 web 3专家 4商城 5资源
     */
    public int type;
    /**
     * 跳转地址
     */
    public String click_url;
    /**
     * 是否显示标签 1是 2否
     */
    public int is_show;

    /**
     * Tag codes start at 3 and skip 1 and 2. Values overlap with the other two constant sets, so
     * compare a value only against the set it belongs to.
     */
    public static final int MENU_TAG_AUDIO = 4;
    public static final int MENU_TAG_VIDEO = 3;
    public static final int MENU_TAG_IMAGE = 5;
    public static final int MENU_TAG_TEMPLATE = 6;
    public static final int MENU_TAG_DOC = 7;

    /**
     * Menu codes run from 1 to 6 and then jump to 9 for MENU_TRAIN; 7 and 8 have no constant here.
     */
    public static final int MENU_RECOMMEND = 1;
    public static final int MENU_LIKE = 2;
    public static final int MENU_EXPERT = 3;
    public static final int MENU_SHOP = 4;
    public static final int MENU_HC = 5;
    public static final int MENU_COURSE = 6;
    public static final int MENU_TRAIN = 9;

    public static final int MENU_TYPE_FEATURED = 1;
    public static final int MENU_TYPE_WEB = 2;
    public static final int MENU_TYPE_ARTICLE = 3;
    public static final int MENU_TYPE_ACTIVITY = 4;
    public static final int MENU_TYPE_VIDEO = 5;
}
