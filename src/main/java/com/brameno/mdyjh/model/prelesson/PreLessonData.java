/*
 * Describes a lesson-preparation template by subject, class age and semester, and turns the age
 * and semester codes into a display label in getAgeType. It is passed between Android components
 * as a Parcelable.
 */
package com.brameno.mdyjh.model.prelesson;

import android.os.Parcel;
import android.os.Parcelable;

public class PreLessonData implements Parcelable {
    public String plan_id;  // 系统模板id
    public String subject_id;  // 学科id
    public int age_type; // 1：托班 2：小班 3：中班 4：大班 5：学前班'
    public String cover_img_url; // 备课动画封面URL
    public String activity_title;
    public int semester_type; // 1-上学期  2-下学期

    public String sys_plan_id; // 系统生成的模板，备课大师生成方案的计划的id
    public String subject_name;

    /**
     * Picks a class name from age_type and appends a first-term or second-term marker when
     * semester_type is 1 or 2. Any other semester_type gives the bare class name, and an age_type
     * outside 1 to 5 gives an empty string. Example: age_type 3 with semester_type 2 yields 中班（下）,
     * and age_type 3 with semester_type 0 yields 中班.
     */
    public String getAgeType() {
        String str = "";
        if(age_type == 1) {
            if(semester_type == 1) {
                str = "托班（上）";
            } else if(semester_type == 2) {
                str = "托班（下）";
            } else {
                str = "托班";
            }
        } else if(age_type == 2) {
            if(semester_type == 1) {
                str = "小班（上）";
            } else if(semester_type == 2) {
                str = "小班（下）";
            } else {
                str = "小班";
            }
        } else if(age_type == 3) {
            if(semester_type == 1) {
                str = "中班（上）";
            } else if(semester_type == 2) {
                str = "中班（下）";
            } else {
                str = "中班";
            }
        } else if(age_type == 4) {
            if(semester_type == 1) {
                str = "大班（上）";
            } else if(semester_type == 2) {
                str = "大班（下）";
            } else {
                str = "大班";
            }
        } else if(age_type == 5) {
            if(semester_type == 1) {
                str = "学前班（上）";
            } else if(semester_type == 2) {
                str = "学前班（下）";
            } else {
                str = "学前班";
            }
        }

        return  str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.plan_id);
        dest.writeString(this.subject_id);
        dest.writeInt(this.age_type);
        dest.writeString(this.cover_img_url);
        dest.writeString(this.activity_title);
        dest.writeInt(this.semester_type);
    }

    public static final Creator<PreLessonData> CREATOR = new Creator<PreLessonData>() {
        @Override
        public PreLessonData createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, so any field not read below keeps its
            // default value.
            PreLessonData data = new PreLessonData();
            data.plan_id = source.readString();
            data.subject_id = source.readString();
            data.age_type = source.readInt();
            data.cover_img_url = source.readString();
            data.activity_title = source.readString();
            data.semester_type = source.readInt();
            return data;
        }

        @Override
        public PreLessonData[] newArray(int size) {
            return new PreLessonData[size];
        }
    };
}
