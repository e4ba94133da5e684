/*
 * Holds a contact's appellation and mobile number and is Parcelable for passing between Android
 * components. The fields are public and also have plain getters and setters, which the CREATOR
 * uses to rebuild an object from a parcel.
 */
package com.brameno.mdyjh.model.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainContacts implements Parcelable {
    public String appellation;
    public String mobile;

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public static final Creator<TrainContacts> CREATOR = new Creator<TrainContacts>() {

        @Override
        public TrainContacts createFromParcel(Parcel source) {
            TrainContacts trainContacts = new TrainContacts();
            // Reads appellation and then mobile, the same order writeToParcel writes them; a new
            // field must be appended in both places.
            trainContacts.setAppellation(source.readString());
            trainContacts.setMobile(source.readString());
            return trainContacts;
        }

        @Override
        public TrainContacts[] newArray(int size) {
            return new TrainContacts[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeString(appellation);
        arg0.writeString(mobile);
    }
}
