/*
 * Kindergarten list row with the id, name, logo, province, city and address.
 */
package com.brameno.mdyjh.model;

/**
 * 添加园所：列表
 */
public class GardenListInfo {
    public String id;
    public String name;
    public String logo_url;
    public String province_name;
    public String city_name;
    public String address;
}
