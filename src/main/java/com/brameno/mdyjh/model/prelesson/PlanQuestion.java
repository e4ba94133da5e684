/*
 * Holds one question together with an attached media resource. It is passed between Android
 * components as a Parcelable and listed in a multi-type adapter keyed by its type. Its fields are
 * filled either wholesale from another PlanQuestion or, for the media part only, from a PlanRes.
 */
package com.brameno.mdyjh.model.prelesson;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PlanQuestion implements Parcelable, MultiItemEntity {
    public String question_id;
    public String question;
    public String answer;
    public int type; // 视频类型 ： 1图片 2视频 3音频 4动画
    public String title;
    public String cover_img_url;
    public String resources_desc; // 资源描述
    public String resources_url;  // 图片地址
    public int duration; // 时长，单位秒

    /**
     * Copies only the media fields from a PlanRes and leaves question_id, question and answer as
     * they were. A null data throws NullPointerException.
     */
    public void equalsRes(PlanRes data) {
        this.type = data.type;
        this.title = data.title;
        this.cover_img_url = data.cover_img_url;
        this.resources_desc = data.resources_desc;
        this.resources_url = data.resources_url;
        this.duration = data.duration;
    }

    /**
     * Overwrites every field of this object with the values from data; it compares nothing and
     * returns nothing.
     */
    public void equals(PlanQuestion data) {
        this.question_id = data.question_id;
        this.question = data.question;
        this.answer = data.answer;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.question_id);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.cover_img_url);
        dest.writeString(this.resources_desc);
        dest.writeString(this.resources_url);
        dest.writeInt(this.duration);
    }

    public static final Creator<PlanQuestion> CREATOR = new Creator<PlanQuestion>() {
        @Override
        public PlanQuestion createFromParcel(Parcel source) {
            PlanQuestion data = new PlanQuestion();
            data.question_id = source.readString();
            data.question = source.readString();
            data.answer = source.readString();
            data.type = source.readInt();
            data.title = source.readString();
            data.cover_img_url = source.readString();
            data.resources_desc = source.readString();
            data.resources_url = source.readString();
            data.duration = source.readInt();
            return data;
        }

        @Override
        public PlanQuestion[] newArray(int size) {
            return new PlanQuestion[size];
        }
    };

}
