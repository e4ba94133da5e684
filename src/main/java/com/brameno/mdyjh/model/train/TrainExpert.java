/*
 * Describes a training expert with an id, a name and a checked flag, and is Parcelable for passing
 * between Android components. The CREATOR rebuilds it through the setters in the order
 * writeToParcel uses: id, name, then the flag.
 */
package com.brameno.mdyjh.model.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainExpert implements Parcelable {
    public String id;

    public String name;

    public boolean is_checked;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    /**
     * The realname accessors read and write the name field; the class has no separate realname
     * field.
     */
    public void setRealname(String realname) {
        this.name = realname;
    }

    public String getRealname() {
        return this.name;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public boolean getIs_checked() {
        return this.is_checked;
    }

    public static final Creator<TrainExpert> CREATOR = new Creator<TrainExpert>() {

        @Override
        public TrainExpert createFromParcel(Parcel source) {
            TrainExpert trainExpert = new TrainExpert();
            trainExpert.setId(source.readString());
            trainExpert.setRealname(source.readString());
            // The flag travels as an int, 1 for true and 0 for false; any value other than 1 reads
            // back as false.
            trainExpert.setIs_checked(source.readInt() == 1);
            return trainExpert;
        }

        @Override
        public TrainExpert[] newArray(int size) {
            return new TrainExpert[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeString(id);
        arg0.writeString(name);
        arg0.writeInt(is_checked ? 1 : 0);
    }
}
