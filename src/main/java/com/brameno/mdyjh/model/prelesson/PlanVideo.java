/*
 * Carries one video's id, length, link, title and cover image between Android components as a
 * Parcelable.
 */
package com.brameno.mdyjh.model.prelesson;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanVideo implements Parcelable {
    public String id;        // 视频id
    public int duration;     // 视频时间
    public String video_url; // 视频链接
    public String title;
    public String cover_img_url;

    public PlanVideo() { }
    /**
     * Builds a video from an id and a link only; duration stays 0, and title and cover_img_url
     * stay null.
     */
    public PlanVideo(String id, String url) {
        this.id = id;
        this.video_url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.duration);
        dest.writeString(this.title);
        dest.writeString(this.video_url);
        dest.writeString(this.cover_img_url);
    }

    /**
     * Rebuilds a PlanVideo through the no-argument constructor and fills its fields in the order
     * they were written.
     */
    public static final Creator<PlanVideo> CREATOR = new Creator<PlanVideo>() {
        @Override
        public PlanVideo createFromParcel(Parcel source) {
            PlanVideo data = new PlanVideo();
            data.id = source.readString();
            data.duration = source.readInt();
            data.title = source.readString();
            data.video_url = source.readString();
            data.cover_img_url = source.readString();
            return data;
        }

        @Override
        public PlanVideo[] newArray(int size) {
            return new PlanVideo[size];
        }
    };
}
