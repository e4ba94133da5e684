/*
 * Ticket holder details (name, phone, region and kindergarten) plus ticket and SKU data, made
 * Parcelable for passing between Android components. writeToParcel and CREATOR walk the same
 * ten-field sequence.
 */
package com.brameno.mdyjh.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课票信息
 */
public class TicketInfo implements Parcelable {

    public String id;
    public String realname;
    public String mobile;
    public String province_name;
    public String city_name;
    public String county_name;
    public String ticket_no;
    public String sku_name;
    public String kindergarten_name;
    public int sku_id;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * sku_id is written as an int between county_name and ticket_no rather than in declaration
     * order, so a reader must take it at the seventh position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(realname);
        dest.writeString(mobile);
        dest.writeString(province_name);
        dest.writeString(city_name);
        dest.writeString(county_name);
        dest.writeInt(sku_id);
        dest.writeString(ticket_no);
        dest.writeString(sku_name);
        dest.writeString(kindergarten_name);
    }

    public static final Creator<TicketInfo> CREATOR = new Creator() {
        @Override
        public TicketInfo createFromParcel(Parcel source) {
            TicketInfo info = new TicketInfo();

            info.id = source.readString();
            info.realname = source.readString();
            info.mobile = source.readString();
            info.province_name = source.readString();
            info.city_name = source.readString();
            info.county_name = source.readString();
            // Read as an int at the same slot where it was written. Swapping it with a string read
            // would misalign every following field.
            info.sku_id = source.readInt();
            info.ticket_no = source.readString();
            info.sku_name = source.readString();
            info.kindergarten_name = source.readString();

            return info;
        }

        @Override
        public TicketInfo[] newArray(int size) {
            return new TicketInfo[size];
        }
    };
}
