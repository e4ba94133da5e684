/*
 * A course that can be picked for a report, passed between screens as a Parcelable, so the picked
 * state survives the move.
 */
package com.brameno.mdyjh.model.train;

import android.os.Parcel;
import android.os.Parcelable;

// 汇报可选的课程
public class TrainReportAllCourse implements Parcelable {
    public String id;
    public String name;
    public int is_checked;  // 1:已选

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    /**
     * There is no Parcel constructor here; CREATOR builds the object with the default constructor
     * and fills it through the setters.
     */
    public static final Creator<TrainReportAllCourse> CREATOR = new Creator<TrainReportAllCourse>() {

        @Override
        public TrainReportAllCourse createFromParcel(Parcel source) {
            // The setters must run in the order writeToParcel writes the fields: id, name,
            // is_checked. Swapping the two string reads would silently exchange id and name.
            TrainReportAllCourse course = new TrainReportAllCourse();
            course.setId(source.readString());
            course.setName(source.readString());
            course.setIs_checked(source.readInt());
            return course;
        }

        @Override
        public TrainReportAllCourse[] newArray(int size) {
            return new TrainReportAllCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in createFromParcel; is_checked is written as an int,
        // matching its readInt.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(is_checked);
    }
}
