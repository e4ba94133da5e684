/*
 * Describes an organizer by distributor id, name, contact person and phone, and is Parcelable for
 * passing between Android components. Instances come from either constructor or from the CREATOR,
 * which sets each field through its setter.
 */
package com.brameno.mdyjh.model.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainOrganizer implements Parcelable {
    public int distributor_id ;
    public String name;
    public String contacts;
    public String phone;
    /**
     * Empty constructor for the CREATOR; distributor_id stays 0 and the strings stay null until
     * they are set.
     */
    public TrainOrganizer() {
    }

    /**
     * The argument order is id, name, contacts, phone, which differs from the parcel order.
     */
    public TrainOrganizer(int distributor_id, String name, String contacts, String phone) {
        this.distributor_id = distributor_id;
        this.name = name;
        this.contacts = contacts;
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContacts() {
        return this.contacts;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setDistributor_id(int distributor_id) {
        this.distributor_id = distributor_id;
    }

    public int getDistributor_id() {
        return this.distributor_id;
    }

    public static final Creator<TrainOrganizer> CREATOR = new Creator<TrainOrganizer>() {

        @Override
        public TrainOrganizer createFromParcel(Parcel source) {
            TrainOrganizer trainLanguage = new TrainOrganizer();
            // The parcel holds name, contacts, phone and then distributor_id, the order
            // writeToParcel uses; reading the int first would misalign every field.
            trainLanguage.setName(source.readString());
            trainLanguage.setContacts(source.readString());
            trainLanguage.setPhone(source.readString());
            trainLanguage.setDistributor_id(source.readInt());
            return trainLanguage;
        }

        @Override
        public TrainOrganizer[] newArray(int size) {
            return new TrainOrganizer[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        // Keep this order matched to createFromParcel, with the int last; a new field must go at
        // the same position in both.
        arg0.writeString(name);
        arg0.writeString(contacts);
        arg0.writeString(phone);
        arg0.writeInt(distributor_id);
    }
}
