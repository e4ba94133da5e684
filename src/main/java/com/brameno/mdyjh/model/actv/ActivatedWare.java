/*
 * Represents one courseware item that Android can pass between components as a Parcelable.
 * writeToParcel flattens the five strings and the selection int in a fixed order.
 * CREATOR.createFromParcel builds a new instance and reads the values back through the setters in
 * that same order. The two sides share nothing but this sequence, so a field that is added,
 * removed or moved must be changed in both methods together.
 */
package com.brameno.mdyjh.model.actv;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivatedWare implements Parcelable {

    public String cwcoverurl;// 	string 课件教材封面
    public String courseware_name;//	string 课件教材名称
    public String courseware_no;//	string 课件教材编号
    public String subject_name;//	string 课件商品名称
    public String subject_no;//	string 课件商品编号
    public int is_choose;//	int 0 未选中 1 选中

    public void setCwcoverurl(String cwcoverurl) {
        this.cwcoverurl = cwcoverurl;
    }

    public void setCourseware_name(String courseware_name) {
        this.courseware_name = courseware_name;
    }

    public void setCourseware_no(String courseware_no) {
        this.courseware_no = courseware_no;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setSubject_no(String subject_no) {
        this.subject_no = subject_no;
    }

    public void setIs_choose(int is_choose) {
        this.is_choose = is_choose;
    }

    public String getCwcoverurl() {
        return cwcoverurl;
    }

    public String getCourseware_name() {
        return courseware_name;
    }

    public String getCourseware_no() {
        return courseware_no;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getSubject_no() {
        return subject_no;
    }

    public int getIs_choose() {
        return is_choose;
    }

    /**
     * Static factory that the Parcel framework requires to recreate single instances and arrays of
     * this type.
     */
    public static final Creator<ActivatedWare> CREATOR = new Creator<ActivatedWare>() {

        @Override
        public ActivatedWare createFromParcel(Parcel source) {
            // The reads must follow writeToParcel exactly: cover URL, courseware name, courseware
            // number, subject name, subject number, then the int flag. Swapping two string reads
            // would silently put values into the wrong fields.
            ActivatedWare pw = new ActivatedWare();
            pw.setCwcoverurl(source.readString());
            pw.setCourseware_name(source.readString());
            pw.setCourseware_no(source.readString());
            pw.setSubject_name(source.readString());
            pw.setSubject_no(source.readString());
            pw.setIs_choose(source.readInt());
            return pw;
        }

        @Override
        public ActivatedWare[] newArray(int size) {
            return new ActivatedWare[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeString(cwcoverurl);
        arg0.writeString(courseware_name);
        arg0.writeString(courseware_no);
        arg0.writeString(subject_name);
        arg0.writeString(subject_no);
        arg0.writeInt(is_choose);
    }
}
