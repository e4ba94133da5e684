/*
 * Holds an int type code with a special_id, an audio_id and a cover URL.
 */
package com.brameno.mdyjh.model.doremi;

public class DoReMiHomeBanner {

    public int type;
    public String special_id;
    public String audio_id;
    public String cover_img_url;
}
