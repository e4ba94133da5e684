/*
 * Plain data holder for one selectable list entry; is_selected starts false.
 */
package com.brameno.mdyjh.model.doremi;

public class DoReMiAudioList {
    public String id;
    public String title;
    public String description;
    public String cover_img_url;
    public boolean is_selected;
}
