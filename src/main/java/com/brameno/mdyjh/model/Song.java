/*
 * A local audio track that travels between screens as a Parcelable, so a picked list keeps each
 * track's checked state.
 */
package com.brameno.mdyjh.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地音频: a track of the device's media store; duration in ms, size in bytes, is_checked 1 when
 * picked.
 */
public class Song implements Parcelable {

    public String name;
    public String path;
    public int duration;
    public long size;
    public int is_checked;

    public Song() {
    }

    /**
     * The fields must be read in the order writeToParcel writes them: name, path, duration, size,
     * is_checked. Reordering either side shifts every later value, and reading size as an int
     * instead of a long would corrupt it and everything after it.
     */
    protected Song(Parcel in) {
        name = in.readString();
        path = in.readString();
        duration = in.readInt();
        size = in.readLong();
        is_checked = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeInt(is_checked);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
