/*
 * Holds one resource of a personal-space timeline entry, a picture, video or text, and is
 * Parcelable so it can be passed between Android components. The CREATOR rebuilds an object by
 * reading the nine fields in the same sequence writeToParcel writes them: content_id, type,
 * cover_img_url, resource_url, description, teacher_comment, study_attr, label_name, duration.
 */
package com.brameno.mdyjh.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

/* 个人空间拿到的时间轴的数据模型 */
public class TimeLineRes implements Parcelable {
    public String content_id;// 空间详情id
    public int type; // 类型。 1：图片 2：视频 3：文本
    public String cover_img_url; // 视频封面
    public String resource_url;// 资源
    public String description; // 描述
    public String teacher_comment; // 图片点评，设置文字大小，类似富文本
    public String study_attr; // 学习特征。标签设置的都加在这
    public String label_name; // 标签名称
    public int duration;// 如果有值的话，视频播放时长。单位 秒

    public static final Creator<TimeLineRes> CREATOR = new Creator<TimeLineRes>() {
        @Override
        public TimeLineRes createFromParcel(Parcel p) {
            // No constructor is declared, so the default one is used and every field is then set
            // from the parcel.
            TimeLineRes timeLineRes = new TimeLineRes();
            timeLineRes.content_id = p.readString();
            timeLineRes.type = p.readInt();
            timeLineRes.cover_img_url = p.readString();
            timeLineRes.resource_url = p.readString();
            timeLineRes.description = p.readString();

            timeLineRes.teacher_comment = p.readString();
            timeLineRes.study_attr = p.readString();
            timeLineRes.label_name = p.readString();
            timeLineRes.duration = p.readInt();
            return timeLineRes;
        }

        @Override
        public TimeLineRes[] newArray(int size) {
            return new TimeLineRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeString(content_id);
        arg0.writeInt(type);
        arg0.writeString(cover_img_url);
        arg0.writeString(resource_url);
        arg0.writeString(description);

        arg0.writeString(teacher_comment);
        arg0.writeString(study_attr);
        arg0.writeString(label_name);
        // Adding a field means appending it here and at the matching position in createFromParcel.
        arg0.writeInt(duration);
    }
}
