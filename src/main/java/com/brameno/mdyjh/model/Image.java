/*
 * Wraps one image URL so it can travel between screens as a Parcelable, for example inside an
 * Intent.
 */
package com.brameno.mdyjh.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片: a remote image, passed between screens as a Parcelable.
 */
public class Image implements Parcelable {

    public String image_url;

    public Image(String image_url) {
        this.image_url = image_url;
    }

    protected Image(Parcel in) {
        // Reads back the single string that writeToParcel wrote; a null URL comes back as null.
        image_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
