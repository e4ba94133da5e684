/*
 * Plain data holder of a title, a cover, two counts and four share fields, with no logic; unset
 * counts stay 0.
 */
package com.brameno.mdyjh.model.doremi;

public class DoReMiSpecialInfo {
    public String title;
    public String cover_img_url;
    public int audio_count;
    public int browse_count;
    public String share_title;
    public String share_desc;
    public String share_image;
    public String share_url;
}
