/*
 * Models one resource entry in a mixed list. Its numeric type picks the row layout used by the
 * multi-item adapter, and equality depends only on id. The TYPE_ constants list the kinds of entry
 * the code recognises.
 */
package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 慕教星球 资源
 */
public class ResData implements MultiItemEntity {

    /**
     * Type codes run 1 to 9 and then 11 to 15. No constant uses 10, so a type of 10 matches none
     * of them.
     */
    public static final int TYPE_VIDEO = 1;             // 视频
    public static final int TYPE_AUDIO = 2;             // 音频
    public static final int TYPE_H_H5 = 3;              // 水平h5
    public static final int TYPE_V_H5 = 4;              // 竖直h5
    public static final int TYPE_HALL_LIVE = 5;         // 慕教课堂 直播
    public static final int TYPE_HALL_REPLAY = 6;       // 慕教课堂 回放
    public static final int TYPE_HC = 7;                // 星球海错课程
    public static final int TYPE_EXPERT = 8;            // 专家专栏
    public static final int TYPE_OPEN_CLASS = 9;        // 入园必修课
    public static final int TYPE_LIVING = 11;           // 直播中活动
    public static final int TYPE_TOPIC = 12;            // 话题活动
    public static final int TYPE_MINIWX = 13;           // 小程序
    public static final int TYPE_LIVE_ACTIVITY = 14;    // 活动直播或者小红点直播
    public static final int TYPE_LIVE_ACTIVITY_LIST = 15;// 活动回放

    public String id;
    public String title;
    public String author;
    public String author_logo;
    public String cover_image_url;
    public String activity_desc;
    public int type;                                    // 类型
    public int browse_count;                            // 观看数量
    public int activity_type;

    /**
     * Returns the raw type field unchanged, so the list adapter can map each entry to a layout
     * keyed by that code.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Two ResData objects are equal when their id strings match, whatever their title or type. Any
     * other object falls back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ResData) {
            ResData data = (ResData) obj;
            return this.id.equals(data.id);
        }
        return super.equals(obj);
    }
}
