/*
 * Describes one media resource in a plan, an image, video or audio item per the type constants.
 * Its values are copied from a PreLessonRes or from another PlanRes, and getItemType lets a
 * multi-type list choose its view by type.
 */
package com.brameno.mdyjh.model.prelesson;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PlanRes implements MultiItemEntity {
    public static final int TYPE_IMAGE = 1;     // 视频类型 ： 1图片
    public static final int TYPE_VIDEO = 2;     // 视频类型 ： 2视频
    public static final int TYPE_AUDIO = 3;     // 视频类型 ： 3音频

    public String resources_id;
    public int type;
    public String title;
    public String cover_img_url;
    public String resources_desc; // 资源描述
    public String resources_url;  // 图片地址
    public int duration; // 时长，单位秒

    /**
     * Maps a PreLessonRes into this object, storing its id as resources_id. Its is_checked and
     * path values are not carried over.
     */
    public void equalsRes(PreLessonRes resData) {
        this.cover_img_url = resData.cover_img_url;
        this.duration = resData.duration;
        this.type = resData.type;
        this.title = resData.title;
        this.resources_url = resData.resources_url;
        this.resources_id = resData.id;
        this.resources_desc = resData.resources_desc;
    }

    /**
     * Overwrites all seven fields with the values from data.
     */
    public void equals(PlanRes data) {
        this.resources_id = data.resources_id;
        this.type = data.type;
        this.title = data.title;
        this.cover_img_url = data.cover_img_url;
        this.resources_desc = data.resources_desc;
        this.resources_url = data.resources_url;
        this.duration = data.duration;
    }

    @Override
    public int getItemType() {
        return this.type;
    }

}
