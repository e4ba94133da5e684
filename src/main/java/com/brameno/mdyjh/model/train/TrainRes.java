/*
 * Describes one downloadable training file, typed by the TYPE_ constants, and compares files by
 * id.
 */
package com.brameno.mdyjh.model.train;

//资料封装
public class TrainRes {
    public static final int TYPE_OTHER = 0;         //其它
    public static final int TYPE_VIDEO = 1;         //视频
    public static final int TYPE_AUDIO = 2;         //音频
    public static final int TYPE_IMAGE = 3;         //图片
    public static final int TYPE_PPT = 4;           //PPT、PPTX
    public static final int TYPE_PDF = 5;           //PDF

    public String id;
    public int file_type;
    public String file_url;
    public String file_name;
    public String file_size;
    public int is_download;
    public boolean is_checked;

    /**
     * Two TrainRes objects are equal when their ids are equal; any other type falls back to
     * identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TrainRes) {
            TrainRes res = (TrainRes) obj;
            return  this.id.equals(res.id);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Hashes by id so equal ids give equal hashes; without an id, the identity hash is used.
        return id == null ? super.hashCode() : id.hashCode();
    }
}
