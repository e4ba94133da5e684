/*
 * Holds one search result with a type, an id, a key and a video link.
 */
package com.brameno.mdyjh.model.prelesson;

public class TextSearch {
    public int type;
    public String id;
    public String result_key;
    public String video_url;
}
