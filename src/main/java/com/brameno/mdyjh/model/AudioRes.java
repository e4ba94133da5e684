/*
 * Audio item that Android can pass between components as a Parcelable. writeToParcel flattens the
 * thirteen fields in a fixed order, and CREATOR builds a new instance by reading the values back
 * through the setters in that same order. Parcel stores no field names, so both sides must agree
 * on the order and on the kind of each value (String, int or long).
 */
package com.brameno.mdyjh.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioRes implements Parcelable {

    public String author;
    public String author_logo;
    public int browse_count;
    public String audio_url;
    public int like_count;
    public int is_like;
    public String cover_image_url;
    /**
     * time is the only long field, so it is written with writeLong and read with readLong. Reading
     * it as an int would shift every later value out of place.
     */
    public long time;
    public String source_info;
    public String share_url;
    public String activity_desc;
    public String title;
    public String created_at;

    public String getAuthor() {
        return author;
    }

    public String getAuthor_logo() {
        return author_logo;
    }

    public int getBrowse_count() {
        return browse_count;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public long getTime() {
        return time;
    }

    public String getSource_info() {
        return source_info;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthor_logo(String author_logo) {
        this.author_logo = author_logo;
    }

    public void setBrowse_count(int browse_count) {
        this.browse_count = browse_count;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSource_info(String source_info) {
        this.source_info = source_info;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static final Creator<AudioRes> CREATOR = new Creator<AudioRes>() {

        @Override
        public AudioRes createFromParcel(Parcel source) {
            AudioRes audioRes = new AudioRes();
            audioRes.setAuthor(source.readString());
            audioRes.setAuthor_logo(source.readString());
            audioRes.setBrowse_count(source.readInt());
            audioRes.setAudio_url(source.readString());
            audioRes.setLike_count(source.readInt());
            audioRes.setIs_like(source.readInt());
            audioRes.setCover_image_url(source.readString());
            audioRes.setTime(source.readLong());
            audioRes.setSource_info(source.readString());
            audioRes.setShare_url(source.readString());
            audioRes.setActivity_desc(source.readString());
            audioRes.setTitle(source.readString());
            audioRes.setCreated_at(source.readString());
            return audioRes;
        }

        @Override
        public AudioRes[] newArray(int size) {
            return new AudioRes[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(author_logo);
        dest.writeInt(browse_count);
        dest.writeString(audio_url);
        dest.writeInt(like_count);
        dest.writeInt(is_like);
        dest.writeString(cover_image_url);
        dest.writeLong(time);
        dest.writeString(source_info);
        dest.writeString(share_url);
        dest.writeString(activity_desc);
        dest.writeString(title);
        dest.writeString(created_at);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
