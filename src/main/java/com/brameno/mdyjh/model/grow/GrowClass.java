/*
 * Holds a class entry with an integer id, name, cover URL and checked flag.
 */
package com.brameno.mdyjh.model.grow;

public class GrowClass {
    public String current_class_name;
    public int class_id;
    public boolean is_checked;
    public String cover_img_url;
}
