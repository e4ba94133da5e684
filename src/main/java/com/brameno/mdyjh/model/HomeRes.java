/*
 * Holds one resource item in a multi-type list. getItemType returns view_type, so the adapter
 * chooses a layout, and two constant sets name layout codes and jump target codes. Equality uses
 * id when it is set and falls back to object identity.
 */
package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeRes implements MultiItemEntity {

    /**
     * id
     */
    public String id;
    /**
     * 标题
     */
    public String title;
    /**
     * 图片
     */
    public String cover_image_url;
    public String feed_desc;
    /**
     * 创建时间
     */
    public long created_at;
    /**
     * 跳转链接
     */
    public String click_url;
    /**
     * 是否是音频播放
     */
    public boolean is_playing;
    /**
     * 浏览量
     */
    public int browse_count;
    /**
     * 课程id
     */
    public String course_id;

    public String resources_id;
    /**
     * 类型 1大图 2视频 3音频 4左图右文 5水平多资源列表
     * 1 专家回放 2公开课回放 3公开课 4专家主页
     * 5视频 6音频 7h5链接 8 视频链接（竖） 9pdf
     * 11月月活动 12书架课程 13直播 14图片
     * 16小程序跳转
     * 17 直播活动
     * 18 直播活动列表
     */
    public int view_type;
    public int biz_type;
    public String type_name;
    public int is_buy;
    @Override
    public int getItemType() {
        // Passed through unchanged; for example, view_type 2 selects the TYPE_VIDEO layout.
        return view_type;
    }

    /**
     * Builds an entry from a layout code, title and link only. is_buy stays 0 here, while the
     * no-argument constructor sets it to 1.
     */
    public HomeRes(int view_type, String title, String click_url) {
        this.view_type = view_type;
        this.title = title;
        this.click_url = click_url;
    }

    public HomeRes() {
        is_buy = 1;
    }

    /**
     * Layout codes (0 to 5) and jump codes (1 to 18) reuse numbers. For example, TYPE_IMAGE_CENTER
     * and TYPE_SKIP_OPEN_HOME are both 1, so what a value means depends on where it is read.
     */
    public static final int TYPE_IMAGE_MEETING = 5;
    public static final int TYPE_IMAGE_LEFT = 4;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE_CENTER = 1;
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_SKIP_OPEN_HOME = 1;
    public static final int TYPE_SKIP_OPEN_VIDEO = 2;
    public static final int TYPE_SKIP_EXPERT_HOME = 3;
    public static final int TYPE_SKIP_EXPERT_VIDEO = 4;
    public static final int TYPE_SKIP_VIDEO = 5;
    public static final int TYPE_SKIP_AUDIO = 6;
    public static final int TYPE_SKIP_URL_H = 7;
    public static final int TYPE_SKIP_URL_V = 8;
    public static final int TYPE_SKIP_PDF = 9;
    public static final int TYPE_SKIP_TRAIN = 11;
    public static final int TYPE_SKIP_SFK = 12;
    public static final int TYPE_SKIP_LIVE = 13;
    public static final int TYPE_SKIP_IMAGE = 14;
    public static final int TYPE_SKIP_MINIWX = 16;
    public static final int TYPE_SKIP_TOPIC = 15;
    public static final int TYPE_SKIP_LIVE_ACTIVITY = 17;
    public static final int TYPE_SKIP_LIVE_ACTIVITY_LIST = 18;

    @Override
    public boolean equals(Object obj) {
        // Equal non-null ids make two items equal. If this id is null, only the same instance
        // matches, so two separate items with null ids differ.
        if (obj instanceof HomeRes) {
            HomeRes tmp = (HomeRes) obj;
            return this.id != null ? this.id.equals(tmp.id) : this == tmp;
        }
        // Any other argument falls through to Object.equals, which is false for a different
        // object.
        return super.equals(obj);
    }
}
