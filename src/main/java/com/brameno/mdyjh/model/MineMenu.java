/*
 * Holds one menu entry with an int id, description, logo URL and target value.
 */
package com.brameno.mdyjh.model;

public class MineMenu {
    public int id;
    public String url_desc;
    public String url_logo;
    public String url_value;
}
