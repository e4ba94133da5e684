/*
 * One course of a training order, passed between screens as a Parcelable.
 */
package com.brameno.mdyjh.model.train;

import android.os.Parcel;
import android.os.Parcelable;

// 培训订单的课程
public class TrainCourse implements Parcelable {
    public int id;
    public String name;
    public int is_use;                  // 0:未使用
    public int training_course_type;    // 0:未选 1:推广培训 2:使用培训

    /**
     * Leaves every int at 0 and name at null.
     */
    public TrainCourse() {
    }

    /**
     * Reads the four fields in the order writeToParcel writes them: id, name, is_use,
     * training_course_type. A change to either side must be mirrored on the other, or values land
     * in the wrong fields.
     */
    protected TrainCourse(Parcel in) {
        id = in.readInt();
        name = in.readString();
        is_use = in.readInt();
        training_course_type = in.readInt();
    }

    public static final Creator<TrainCourse> CREATOR = new Creator<TrainCourse>() {
        @Override
        public TrainCourse createFromParcel(Parcel source) {
            return new TrainCourse(source);
        }

        @Override
        public TrainCourse[] newArray(int size) {
            return new TrainCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(is_use);
        dest.writeInt(training_course_type);
    }
}
