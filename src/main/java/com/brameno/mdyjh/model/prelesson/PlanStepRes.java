/*
 * Holds one resource entry inside a plan step, with text, image, animation, audio and video slots
 * side by side. getResType decides which kind the entry is shown as. The clear methods blank one
 * slot at a time, equals copies every slot from another entry, and the Parcelable code carries all
 * sixteen fields between components.
 */
package com.brameno.mdyjh.model.prelesson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PlanStepRes implements Parcelable {
    /**
     * These constants are the possible results of getResType. Only TYPE_QUESTION is also compared
     * against the type field.
     */
    public static final int TYPE_QUESTION = 1;  // 问题
    public static final int TYPE_AUDIO = 2;     // 音频
    public static final int TYPE_COVER = 3;     // 视频封面

    /**
     * getResType compares this only with TYPE_QUESTION; for any other value, the kind is judged
     * from which URLs are filled.
     */
    public int type;
    public String resources_id;

    public String content;
    public String robot_content;
    public String robot_title;
    public String image_url;

    public String animation_title;
    public String animation_cover_img_url;
    public String animation_url;

    public String audio_title;
    public String audio_url;
    public String audio_cover_img_url;

    public String video_title;
    public String video_cover_img_url;
    public String video_url;
    public int video_duration;

    /**
     * Each clear method sets its slot to empty strings, and video duration to zero, instead of
     * null. TextUtils.isEmpty treats empty and null alike, so getResType sees a cleared slot as
     * absent.
     */
    public void clearImage() {
        this.image_url = "";
    }

    public void clearVideo() {
        this.video_title = "";
        this.video_duration = 0;
        this.video_cover_img_url = "";
        this.video_url = "";
    }

    public void clearAudio() {
        this.audio_title = "";
        this.audio_url = "";
        this.audio_cover_img_url = "";
    }

    public void clearAnim() {
        this.animation_title = "";
        this.animation_cover_img_url = "";
        this.animation_url = "";
    }

    /**
     * An entry whose type is TYPE_QUESTION counts as a question whatever its URLs hold. Otherwise
     * it counts as audio only when audio_url is the single non-empty URL, and everything else,
     * including all URLs empty, falls to TYPE_COVER. Example: type 0 with only audio_url set gives
     * TYPE_AUDIO, while also setting image_url gives TYPE_COVER.
     */
    public int getResType() {
        if(this.type == TYPE_QUESTION) {
            return TYPE_QUESTION;
        } else if(TextUtils.isEmpty(animation_url) && TextUtils.isEmpty(video_url)
                && TextUtils.isEmpty(image_url) && !TextUtils.isEmpty(audio_url)) {
            return TYPE_AUDIO;
        } else {
            return TYPE_COVER;
        }
    }

    public PlanStepRes() {}
    /**
     * Sets only type and leaves every other field null or zero.
     */
    public PlanStepRes(int type) { this.type = type;}

    /**
     * Overwrites all sixteen fields with the values from resData; a null resData throws
     * NullPointerException.
     */
    public void equals(PlanStepRes resData) {
        this.type = resData.type;
        this.resources_id = resData.resources_id;
        this.content = resData.content;
        this.robot_content = resData.robot_content;
        this.robot_title = resData.robot_title;
        this.image_url = resData.image_url;
        this.animation_title = resData.animation_title;
        this.animation_cover_img_url = resData.animation_cover_img_url;
        this.animation_url = resData.animation_url;
        this.audio_title = resData.audio_title;
        this.audio_url = resData.audio_url;
        this.audio_cover_img_url = resData.audio_cover_img_url;
        this.video_title = resData.video_title;
        this.video_cover_img_url = resData.video_cover_img_url;
        this.video_url = resData.video_url;
        this.video_duration = resData.video_duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.resources_id);
        dest.writeString(this.content);
        dest.writeString(this.robot_content);
        dest.writeString(this.robot_title);
        dest.writeString(this.image_url);
        dest.writeString(this.animation_title);
        dest.writeString(this.animation_cover_img_url);
        dest.writeString(this.animation_url);
        dest.writeString(this.audio_title);
        dest.writeString(this.audio_url);
        dest.writeString(this.audio_cover_img_url);
        dest.writeString(this.video_title);
        dest.writeString(this.video_cover_img_url);
        dest.writeString(this.video_url);
        dest.writeInt(this.video_duration);
    }

    public static final Creator<PlanStepRes> CREATOR = new Creator<PlanStepRes>() {
        @Override
        public PlanStepRes createFromParcel(Parcel source) {
            PlanStepRes data = new PlanStepRes();
            data.type = source.readInt();
            data.resources_id = source.readString();
            data.content = source.readString();
            data.robot_content = source.readString();
            data.robot_title = source.readString();
            data.image_url = source.readString();
            data.animation_title = source.readString();
            data.animation_cover_img_url = source.readString();
            data.animation_url = source.readString();
            data.audio_title = source.readString();
            data.audio_url = source.readString();
            data.audio_cover_img_url = source.readString();
            data.video_title = source.readString();
            data.video_cover_img_url = source.readString();
            data.video_url = source.readString();
            data.video_duration = source.readInt();
            return data;
        }

        @Override
        public PlanStepRes[] newArray(int size) {
            return new PlanStepRes[size];
        }
    };
}
