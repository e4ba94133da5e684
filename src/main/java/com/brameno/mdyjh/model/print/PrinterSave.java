/*
 * Carries a saved print record between Android components by flattening its fields into a Parcel
 * and rebuilding them through CREATOR. writeToParcel and createFromParcel must handle the same
 * fields in the same order and with the same types, or every value after the first mismatch is
 * read into the wrong field.
 */
package com.brameno.mdyjh.model.print;

import android.os.Parcel;
import android.os.Parcelable;

public class PrinterSave implements Parcelable {
    public String   history_id;
    public int      print_type;
    public String   cover_img_url;
    public int      print_width;
    public int      resources_format;
    public int      resources_frame;
    public long     create_at;

    public int      row_num;
    public int      col_num;

    public String   title;
    public String   image_url;

    /**
     * Rebuilds an instance by reading fields in exactly the sequence writeToParcel writes them,
     * such as the long create_at that sits between two ints.
     */
    public static final Creator<PrinterSave> CREATOR = new Creator<PrinterSave>() {
        @Override
        public PrinterSave createFromParcel(Parcel source) {
            final PrinterSave data = new PrinterSave();
            data.history_id         = source.readString();
            data.print_type         = source.readInt();
            data.cover_img_url      = source.readString();

            data.print_width        = source.readInt();
            data.resources_format   = source.readInt();
            data.resources_frame    = source.readInt();
            data.create_at          = source.readLong();

            data.row_num            = source.readInt();
            data.col_num            = source.readInt();

            data.title              = source.readString();
            data.image_url          = source.readString();
            return data;
        }

        @Override
        public PrinterSave[] newArray(int size) {
            return new PrinterSave[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field needs a matching read at the same position in createFromParcel; the flags
     * argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.history_id);
        dest.writeInt(this.print_type);
        dest.writeString(this.cover_img_url);

        dest.writeInt(this.print_width);
        dest.writeInt(this.resources_format);
        dest.writeInt(this.resources_frame);
        dest.writeLong(this.create_at);

        dest.writeInt(this.row_num);
        dest.writeInt(this.col_num);

        dest.writeString(this.title);
        dest.writeString(this.image_url);
    }

}
