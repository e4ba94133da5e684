/*
 * One training picture with an id, a URL and a description, Parcelable for passing between Android
 * components.
 */
package com.brameno.mdyjh.model.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainPicture implements Parcelable {

    public String id;
    public String picture_url;
    public String picture_desc;

    public static final Creator<TrainPicture> CREATOR = new Creator<TrainPicture>() {

        @Override
        public TrainPicture createFromParcel(Parcel source) {
            // No constructor is declared, so the default one builds the object, and the fields are
            // set directly in the order writeToParcel writes them: id, picture_url, picture_desc.
            // A mismatch would swap strings without any error.
            TrainPicture trainPicture = new TrainPicture();
            trainPicture.id = source.readString();
            trainPicture.picture_url = source.readString();
            trainPicture.picture_desc = source.readString();
            return trainPicture;
        }

        @Override
        public TrainPicture[] newArray(int size) {
            return new TrainPicture[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeString(id);
        arg0.writeString(picture_url);
        arg0.writeString(picture_desc);
    }
}
