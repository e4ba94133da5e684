/*
 * Describes a pickable media resource, an image, video, audio or animation item per the type
 * constants, with a selection flag and a path. It is passed between components as a Parcelable and
 * shown in a multi-type list keyed by type.
 */
package com.brameno.mdyjh.model.prelesson;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PreLessonRes implements Parcelable, MultiItemEntity {
    public final static int TYPE_IMAGE = 1;  // 视频类型 ： 1图片
    public final static int TYPE_VIDEO = 2;  // 视频类型 ： 2视频
    public final static int TYPE_AUDIO = 3;  // 视频类型 ： 3音频
    public final static int TYPE_ANIM = 4;   // 视频类型 ： 4动画

    public int type;
    public String id;
    public String cover_img_url;
    public String resources_url; // 图文/图片地址
    public String title;
    public String resources_desc;// 资源描述
    public int duration;         // 时长，单位秒
    /**
     * Selection state. writeToParcel does not write it, so a copy read back from a Parcel starts
     * unchecked.
     */
    public boolean is_checked;
    public String path;

    @Override
    public int getItemType() {
        return this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeString(this.cover_img_url);
        dest.writeString(this.resources_url);
        dest.writeString(this.title);
        dest.writeString(this.resources_desc);
        dest.writeInt(this.duration);
        dest.writeString(this.path);
    }

    public static final Creator<PreLessonRes> CREATOR = new Creator<PreLessonRes>() {
        @Override
        public PreLessonRes createFromParcel(Parcel source) {
            PreLessonRes data = new PreLessonRes();
            data.type = source.readInt();
            data.id = source.readString();
            data.cover_img_url = source.readString();
            data.resources_url = source.readString();
            data.title = source.readString();
            data.resources_desc = source.readString();
            data.duration = source.readInt();
            data.path = source.readString();
            return data;
        }

        @Override
        public PreLessonRes[] newArray(int size) {
            return new PreLessonRes[size];
        }
    };
}
