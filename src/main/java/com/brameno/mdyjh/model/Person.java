/*
 * Holds a selectable person, with an id, a name and a checked flag, and passes it between Android
 * components as a Parcelable. writeToParcel writes id, name and then the flag as an int, and
 * CREATOR reads them back in that order through the setters.
 */
package com.brameno.mdyjh.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Person implements Parcelable {
    public String id;
    public String realname;
    public boolean is_checked;

    /**
     * Used by createFromParcel, which starts from an empty Person and fills it through the
     * setters.
     */
    public Person() {
    }

    public Person(String id, String realname, boolean is_checked) {
        this.id = id;
        this.realname = realname;
        this.is_checked = is_checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setRealname(String name) {
        this.realname = name;
    }

    public String getRealname() {
        return this.realname;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public boolean getIs_checked() {
        return this.is_checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.realname);
        // The boolean travels as an int, 1 for true and 0 for false.
        dest.writeInt(this.is_checked ? 1 : 0);
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            Person person = new Person();
            person.setId(source.readString());
            person.setRealname(source.readString());
            // Any value other than 1 reads as false, so this read must stay at the same position
            // as the writeInt in writeToParcel.
            boolean is_checked = source.readInt() == 1 ? true : false;
            person.setIs_checked(is_checked);
            return person;
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
