/*
 * Image reference that can hold a local path, a remote URL or both, and can be passed through an
 * Android Parcel. writeToParcel and CREATOR must keep the same field order, image_url then id then
 * path, or the strings are read back into the wrong fields.
 */
package com.brameno.mdyjh.model.grow;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brameno.mdyjh.model.timeline.TimeLinePost;

public class GrowImage implements Parcelable {
    public String id;
    public String path;
    public String image_url;


    public GrowImage() {
    }

    /**
     * The id field stays null with this constructor.
     */
    public GrowImage(String path, String image_url) {
        this.path = path;
        this.image_url = image_url;
    }


    /**
     * True only when both path and image_url are null or empty; id is not checked, so an image
     * with only an id still counts as empty.
     */
    public boolean IsEmpty() {
        return TextUtils.isEmpty(path) && TextUtils.isEmpty(image_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(id);
        dest.writeString(path);
    }

    /**
     * Rebuilds through the no-arg constructor, reading the three strings in the order
     * writeToParcel wrote them.
     */
    public static final Creator<GrowImage> CREATOR = new Creator<GrowImage>() {
        public GrowImage createFromParcel(Parcel source) {
            GrowImage image = new GrowImage();
            image.image_url = source.readString();
            image.id = source.readString();
            image.path = source.readString();
            return image;
        }

        public GrowImage[] newArray(int size) {
            return new GrowImage[size];
        }
    };
}
