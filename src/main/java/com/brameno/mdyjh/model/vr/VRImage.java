/*
 * Plain holder for one VR image: its id and image URL.
 */
package com.brameno.mdyjh.model.vr;

public class VRImage {
    public String id;
    public String image_url;
}
