/*
 * Describes one uploaded resource, either image or video per the TYPE_ codes, and is passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must handle type,
 * resource_url and cover_img_url in the same order.
 */
package com.brameno.mdyjh.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传资源的数据
 */
public class ResPostBean implements Parcelable {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public int type;
    public String resource_url;
    public String cover_img_url;

    public ResPostBean() {
    }

    /**
     * Fills all three fields in one call. The no-arg constructor serves CREATOR, which assigns the
     * fields after construction.
     */
    public ResPostBean(int _type, String _res_url, String _cover_url) {
        this.type = _type;
        this.resource_url = _res_url;
        this.cover_img_url = _cover_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here needs a matching read at the same position in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(resource_url);
        dest.writeString(cover_img_url);
    }

    public static final Creator<ResPostBean> CREATOR = new Creator() {
        @Override
        public ResPostBean createFromParcel(Parcel source) {
            ResPostBean bean = new ResPostBean();

            bean.type = source.readInt();
            bean.resource_url = source.readString();
            bean.cover_img_url = source.readString();

            return bean;
        }

        @Override
        public ResPostBean[] newArray(int size) {
            return new ResPostBean[size];
        }
    };
}
