/*
 * Plain data holder for one audio entry, with public fields and no logic.
 */
package com.brameno.mdyjh.model.doremi;

public class DoReMiAudio {
    public String id;
    public String title;
    public String cover_img_url;
    public int browse_count;
}
