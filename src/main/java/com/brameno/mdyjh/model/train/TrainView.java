/*
 * Holds one video or image item that can be passed between components as a Parcel.
 */
package com.brameno.mdyjh.model.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainView implements Parcelable {

    /**
     * Values for the type field.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public String id;
    public String video_url;
    public String cover_img_url;
    public int type;
    public int duration;

    public TrainView() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, video_url,
     * cover_img_url, type, duration. Changing one side without the other shifts every later value.
     */
    public static final Creator<TrainView> CREATOR = new Creator<TrainView>() {
        @Override
        public TrainView createFromParcel(Parcel source) {
            TrainView info = new TrainView();
            info.id = source.readString();
            info.video_url = source.readString();
            info.cover_img_url = source.readString();
            info.type = source.readInt();
            info.duration = source.readInt();
            return info;
        }

        @Override
        public TrainView[] newArray(int size) {
            return new TrainView[size];
        }
    };

    /**
     * Adding a field means appending it here and reading it at the same position in
     * createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.video_url);
        dest.writeString(this.cover_img_url);
        dest.writeInt(this.type);
        dest.writeInt(this.duration);
    }
}
