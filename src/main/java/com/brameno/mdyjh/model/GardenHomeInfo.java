/*
 * Kindergarten home data: logo, id and name, member count, location, training count and one
 * GardenHomeTrain entry.
 */
package com.brameno.mdyjh.model;

public class GardenHomeInfo {
    public String logo_url;
    public String id;
    public String name;
    public int member_count;
    public String province_name;
    public String city_name;
    public String address;
    public int training_count;
    public GardenHomeTrain training_info;
}
