/*
 * Describes one layout element, with text fields and sticker fields side by side, and passes it
 * through a Parcel. The fields are written and read in one fixed order, so any new field must be
 * added at the same position in both writeToParcel and createFromParcel.
 */
package com.brameno.mdyjh.model.print;

import android.os.Parcel;
import android.os.Parcelable;

public class PrinterTemplate implements Parcelable {
    public String id;
    // TextView
    public int type = 1;
    public int font_size;
    public String content;
    // StickerView
    public String material_content_id;
    public String image_url;

    public int zoom_proportion;
    public String font_family;
    /**
     * Defaults to 1, the same value as PrinterConstant.GravityStart.
     */
    public int text_align = 1;
    public int text_bold;

    public static final Creator<PrinterTemplate> CREATOR = new Creator<PrinterTemplate>() {
        @Override
        public PrinterTemplate createFromParcel(Parcel source) {
            // The new instance starts with the field defaults, but every field, including type and
            // text_align, is then overwritten from the parcel.
            final PrinterTemplate data = new PrinterTemplate();
            data.id                     = source.readString();
            data.type                   = source.readInt();
            data.font_size              = source.readInt();

            data.content                = source.readString();
            data.material_content_id    = source.readString();
            data.image_url              = source.readString();

            data.zoom_proportion        = source.readInt();
            data.font_family            = source.readString();

            data.text_align             = source.readInt();
            data.text_bold              = source.readInt();
            return data;
        }

        @Override
        public PrinterTemplate[] newArray(int size) {
            return new PrinterTemplate[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.font_size);

        dest.writeString(this.content);
        dest.writeString(this.material_content_id);
        dest.writeString(this.image_url);

        dest.writeInt(this.zoom_proportion);
        dest.writeString(this.font_family);

        dest.writeInt(this.text_align);
        dest.writeInt(this.text_bold);
    }
}
