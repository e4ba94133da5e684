/*
 * Describes one training attachment, a picture or a video, by URL and enclosure type, and is
 * Parcelable for passing between Android components. Objects come from the constructors, from the
 * setters, or from the CREATOR, which reads the five fields through the setters in the same order
 * writeToParcel writes them: id, img_url, enclosure_type, cover_url, video_time.
 */
package com.brameno.mdyjh.model.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainImage implements Parcelable {

    public String id;
    public String img_url; // 图片 视频 封面url 资源地址
    public int enclosure_type; // 只有两种 图片 ：1 视频 ：2
    public String cover_url; // 视频封面url，enclosure_type==2 才有
    public int video_time; // 默认值, enclosure_type==2 才有

    /**
     * Blank instance for the CREATOR; enclosure_type stays 0, which matches neither picture 1 nor
     * video 2 until it is set.
     */
    public TrainImage() {
    }

    /**
     * Shortcut for a picture: new TrainImage(url) gives enclosure_type 1 and leaves id, cover_url
     * and video_time unset.
     */
    public TrainImage(String img_url) {
        this.img_url = img_url;
        this.enclosure_type = 1;
    }

    /**
     * The type is stored without a check, so callers must pass 1 for a picture or 2 for a video.
     */
    public TrainImage(int type, String img_url) {
        this.img_url = img_url;
        this.enclosure_type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * The getter name differs from the field: getImage_url returns img_url.
     */
    public String getImage_url() {
        return this.img_url;
    }

    public void setEnclosure_type(int enclosure_type) {
        this.enclosure_type = enclosure_type;
    }

    public int getEnclosure_type() {
        return this.enclosure_type;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_url() {
        return this.cover_url;
    }

    public void setVideo_time(int video_time) {
        this.video_time = video_time;
    }

    public int getVideo_time() {
        return this.video_time;
    }

    public static final Creator<TrainImage> CREATOR = new Creator<TrainImage>() {

        @Override
        public TrainImage createFromParcel(Parcel source) {
            TrainImage trainImage = new TrainImage();
            trainImage.setId(source.readString());
            trainImage.setImg_url(source.readString());
            trainImage.setEnclosure_type(source.readInt());
            trainImage.setCover_url(source.readString());
            trainImage.setVideo_time(source.readInt());
            return trainImage;
        }

        @Override
        public TrainImage[] newArray(int size) {
            return new TrainImage[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeString(id);
        arg0.writeString(img_url);
        arg0.writeInt(enclosure_type);
        arg0.writeString(cover_url);
        arg0.writeInt(video_time);
    }
}
