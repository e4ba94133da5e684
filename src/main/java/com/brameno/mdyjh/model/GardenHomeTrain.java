/*
 * Training entry with a title, realname, integer type, background cover and numeric begin date.
 */
package com.brameno.mdyjh.model;

public class GardenHomeTrain {
    public String title;
    public String id;
    public String realname;
    public int training_type;
    public String bg_cover_url;
    public long training_begin_date;
}
