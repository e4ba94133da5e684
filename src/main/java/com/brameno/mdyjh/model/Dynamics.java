/*
 * Feed entry that a multi-type list adapter renders by cover_type rather than by type. The TYPE_
 * constants name the layout kinds given in their comments.
 */
package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 发现-cell：发现中的动态
 */
public class Dynamics implements MultiItemEntity {
    public static final int TYPE_IMAGE_THREE = 1;   // 三图
    public static final int TYPE_IMAGE_RIGHT = 2;   // 右图左文字
    public static final int TYPE_VIDEO = 3;         // 视频
    public static final int TYPE_AUDIO = 4;         // 音频
    public static final int TYPE_LIVE = 5;          // 直播

    public String id;
    public String title;
    public String author;
    public String author_logo;
    public String cover_image_url;
    public String cover_image_url1;
    public String cover_image_url2;
    public int type;
    //封面类型
    public int cover_type;
    public int browse_count;
    public int label_type;
    //动态描述
    public String news_desc;

    @Override
    public int getItemType() {
        return cover_type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Dynamics) {
            Dynamics dynamics = (Dynamics) obj;
            return this.id.equals(dynamics.id);
        } else {
            return super.equals(obj);
        }
    }
}
