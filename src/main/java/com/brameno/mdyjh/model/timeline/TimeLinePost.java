/*
 * Carries one media item used when posting a growth space and lets it pass between Android
 * components as a Parcelable. writeToParcel and the CREATOR handle the four fields in one fixed
 * order, type, resource_url, cover_img_url, duration, so the two must change together.
 */
package com.brameno.mdyjh.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

/* 发成长空间时用到的model, 发送请求时需要的参数
 * 注意，编辑空间时的参数与新发时的参数有压根区别
 * */
public class TimeLinePost implements Parcelable {
    public int type; // 类型 1：图片 2：视频 3：文本 包含编辑时 为0：删除 4：未上传成功 8：插入图片 优先传值
    public String resource_url; // 资源本地地址
    public String cover_img_url; // 视频封面地址
    public int duration; // duration 视频类型有的值，单位秒

    /**
     * Empty constructor used by the CREATOR, which fills each field after creating the object.
     */
    public TimeLinePost() {
    }

    public TimeLinePost(int type, String resource_url, String cover_img_url, int duration) {
        this.type = type;
        this.resource_url = resource_url;
        this.cover_img_url = cover_img_url;
        this.duration = duration;
    }

    public static final Creator<TimeLinePost> CREATOR = new Creator<TimeLinePost>() {
        @Override
        public TimeLinePost createFromParcel(Parcel source) {
            TimeLinePost timeLinePost = new TimeLinePost();
            // Reads must follow the exact order of writeToParcel; swapping the two strings or the
            // two ints would silently mix up their values rather than fail.
            timeLinePost.type = source.readInt();
            timeLinePost.resource_url = source.readString();
            timeLinePost.cover_img_url = source.readString();
            timeLinePost.duration = source.readInt();
            return timeLinePost;
        }

        @Override
        public TimeLinePost[] newArray(int size) {
            return new TimeLinePost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeInt(type);
        arg0.writeString(resource_url);
        arg0.writeString(cover_img_url);
        arg0.writeInt(duration);
    }
}
