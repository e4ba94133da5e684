/*
 * Describes one selectable frame with its margin, image and thumbnail addresses.
 */
package com.brameno.mdyjh.model.print;

public class PrinterFrame {
    public int id;
    public int android_margin;
    public String android_image_url;
    public String android_thumbnail_url;
    public boolean is_check;
}
