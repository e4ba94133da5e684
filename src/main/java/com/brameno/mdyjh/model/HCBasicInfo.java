/*
 * Carries a kindergarten entry's basic details and lets them pass between Android components as a
 * Parcelable. The details are name, address, province and city codes, contact name and mobile, and
 * theme text. writeToParcel writes the seven strings in a fixed order, and CREATOR reads them back
 * in that same order through the setters, so the two sequences must stay in step.
 */
package com.brameno.mdyjh.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HCBasicInfo implements Parcelable {
    /**
     * The fields are package-private, so code outside this package reaches them only through the
     * getters and setters below.
     */
    String kindergarten_name;
    String address;
    String province_code;
    String city_code;
    String contacts_name;
    String contacts_mobile;
    String theme_explain;

    public String getKindergarten_name() {
        return kindergarten_name;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getAddress() {
        return address;
    }

    public String getContacts_name() {
        return contacts_name;
    }

    public String getContacts_mobile() {
        return contacts_mobile;
    }

    public String getTheme_explain() {
        return theme_explain;
    }

    public void setKindergarten_name(String kindergarten_name) {
        this.kindergarten_name = kindergarten_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setContacts_name(String contacts_name) {
        this.contacts_name = contacts_name;
    }

    public void setContacts_mobile(String contacts_mobile) {
        this.contacts_mobile = contacts_mobile;
    }

    public void setTheme_explain(String theme_explain) {
        this.theme_explain = theme_explain;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. A new field must be appended here and read at the
        // same position in createFromParcel, or every later value lands in the wrong field. Null
        // strings are written and read back as null.
        dest.writeString(this.kindergarten_name);
        dest.writeString(this.address);
        dest.writeString(this.province_code);
        dest.writeString(this.city_code);
        dest.writeString(this.contacts_name);
        dest.writeString(this.contacts_mobile);
        dest.writeString(this.theme_explain);
    }

    public static final Creator<HCBasicInfo> CREATOR = new Creator<HCBasicInfo>() {
        @Override
        public HCBasicInfo createFromParcel(Parcel source) {
            // Rebuilds through the no-argument constructor and setters, reading strings in exactly
            // the order writeToParcel wrote them.
            HCBasicInfo basicInfo = new HCBasicInfo();
            basicInfo.setKindergarten_name(source.readString());
            basicInfo.setAddress(source.readString());
            basicInfo.setProvince_code(source.readString());
            basicInfo.setCity_code(source.readString());
            basicInfo.setContacts_name(source.readString());
            basicInfo.setContacts_mobile(source.readString());
            basicInfo.setTheme_explain(source.readString());
            return basicInfo;
        }

        @Override
        public HCBasicInfo[] newArray(int size) {
            // Required by the Parcelable contract to allocate typed arrays; every slot starts
            // null.
            return new HCBasicInfo[size];
        }
    };
}
