/*
 * Parcelable district choice with its province and city, so a picked region can travel between
 * Android components. writeToParcel writes the seven strings in a fixed order, and CREATOR reads
 * them back through the setters in that same order. The two sequences must stay aligned, because
 * Parcel stores values without names.
 */
package com.brameno.mdyjh.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 添加园所-所在区域
 */

public class GardenDistrict implements Parcelable{
    public String district_code;
    /**
     * Holds a default label until a setter or a parcel replaces it. Reading a parcel overwrites it
     * with whatever was written, including null.
     */
    public String district_name = "不限";
    public String province_name;
    public String province_code;
    public String city_name;
    public String city_code;
    public String f_PY;

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setF_PY(String f_PY) {
        this.f_PY = f_PY;
    }

    public String getDistrict_code() {
        return district_code;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getF_PY() {
        return f_PY;
    }

    public static final Creator<GardenDistrict> CREATOR = new Creator<GardenDistrict>() {

        @Override
        public GardenDistrict createFromParcel(Parcel source) {
            // The reads mirror writeToParcel. Swapping two of them would, for example, put
            // province_code into province_name without any error.
            GardenDistrict data = new GardenDistrict();
            data.setDistrict_code(source.readString());
            data.setDistrict_name(source.readString());
            data.setProvince_name(source.readString());
            data.setProvince_code(source.readString());
            data.setCity_name(source.readString());
            data.setCity_code(source.readString());
            data.setF_PY(source.readString());
            return data;
        }

        @Override
        public GardenDistrict[] newArray(int size) {
            // Returns a sized array for the framework, with every entry null.
            return new GardenDistrict[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, append a write here and a read at the same position in createFromParcel.
        dest.writeString(district_code);
        dest.writeString(district_name);
        dest.writeString(province_name);
        dest.writeString(province_code);
        dest.writeString(city_name);
        dest.writeString(city_code);
        dest.writeString(f_PY);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the contents hold no file descriptors.
        return 0;
    }
}
