/*
 * Holds an image's local path, a history timestamp and a url; the constructor sets only path and
 * create_at, so url starts null.
 */
package com.brameno.mdyjh.model;

public class ImageBean {
    public String path;
    /**
     * History时间
     */
    public long create_at;
    /**
     * url
     */
    public String url;

    public ImageBean(String path, long create_at) {
        this.path = path;
        this.create_at = create_at;
    }
}
