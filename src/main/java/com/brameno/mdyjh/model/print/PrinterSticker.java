package com.brameno.mdyjh.model.print;

/**
 * is_selected defaults to false until set.
 */
public class PrinterSticker {
    public String id;
    public String image_url;
    public boolean is_selected;
}
