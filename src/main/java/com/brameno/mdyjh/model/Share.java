/*
 * Data for a share action: link, text, image and mini-program URL.
 */
package com.brameno.mdyjh.model;

/**
 * 分享
 */
public class Share {

    public String id;
    public String url;
    public String title;
    public String desc;
    public String image;
    public String applets_url;
    public int type;

    public Share() {
    }

    /**
     * Takes image before desc, unlike the field order. id and type stay null and 0.
     */
    public Share(String _url, String _title, String _image, String _desc, String _applets_url) {
        this.url = _url;
        this.title = _title;
        this.image = _image;
        this.desc = _desc;
        this.applets_url = _applets_url;
    }
}
