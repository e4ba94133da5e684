/*
 * Holds the data from a scan, a resource together with the book it belongs to, and is Parcelable
 * so it can be passed between Android components. writeToParcel writes twelve values in a fixed
 * order, and CREATOR reads them back through the setters in exactly that order. Ints and strings
 * each take their own slot, so one misplaced read shifts every later field. is_selected is
 * flattened to an int because the write side uses writeInt.
 */
package com.brameno.mdyjh.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫码结果
 */
public class ScanResult implements Parcelable {

    public String id;
    public int type;
    public String title;
    public String book_title;
    public String book_cover_img_url;
    public String book_desc;
    public String resource_url;
    public String cover_img_url;
    public String cover_img_url_1;
    public int duration;
    public int book_resources_count;
    public boolean is_selected;

    /**
     * The setters only assign. CREATOR uses them to fill a fresh instance.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBook_cover_img_url(String book_cover_img_url) {
        this.book_cover_img_url = book_cover_img_url;
    }

    public void setBook_desc(String book_desc) {
        this.book_desc = book_desc;
    }

    public void setBook_title(String book_title) {
        this.book_title = book_title;
    }

    public void setCover_img_url(String cover_img_url) {
        this.cover_img_url = cover_img_url;
    }

    public void setCover_img_url_1(String cover_img_url_1) {
        this.cover_img_url_1 = cover_img_url_1;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBook_resources_count(int book_resources_count) {
        this.book_resources_count = book_resources_count;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is id, type, title, resource_url, both cover URLs, duration, the three book
     * fields, book_resources_count, then is_selected. book_title is declared before book_desc but
     * written after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(resource_url);
        dest.writeString(cover_img_url);
        dest.writeString(cover_img_url_1);
        dest.writeInt(duration);
        dest.writeString(book_desc);
        dest.writeString(book_title);
        dest.writeString(book_cover_img_url);
        dest.writeInt(book_resources_count);
        // Stored as 1 for true and 0 for false, matching the == 1 test on read.
        dest.writeInt(is_selected ? 1 : 0);
    }

    public static final Creator<ScanResult> CREATOR = new Creator() {
        @Override
        public ScanResult createFromParcel(Parcel source) {
            ScanResult result = new ScanResult();

            result.setId(source.readString());
            result.setType(source.readInt());
            result.setTitle(source.readString());
            result.setResource_url(source.readString());
            result.setCover_img_url(source.readString());
            result.setCover_img_url_1(source.readString());
            result.setDuration(source.readInt());
            result.setBook_desc(source.readString());
            result.setBook_title(source.readString());
            result.setBook_cover_img_url(source.readString());
            result.setBook_resources_count(source.readInt());
            // Any value other than 1 reads back as false.
            result.setIs_selected(source.readInt() == 1);

            return result;
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
