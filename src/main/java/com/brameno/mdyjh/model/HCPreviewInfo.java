/*
 * Flat preview of an entry; img_list and created_at are plain strings here.
 */
package com.brameno.mdyjh.model;

public class HCPreviewInfo {
    public String kindergarten_name;
    public String province_name;;
    public String theme_explain;
    public String img_list;
    public String created_at;
}
