/*
 * Plain holder for a VR image's title, introduction, image and link.
 */
package com.brameno.mdyjh.model.vr;

public class VrImageDetail {
    public String title;
    public String introduce;
    public String image_url;
    public String link_url;
}
