/*
 * Kindergarten details with a copy constructor that builds a separate holder with the same values.
 * Reassigning a field on the copy leaves the source unchanged.
 */
package com.brameno.mdyjh.model;

/**
 * 添加园所：园所详情
 */

public class GardenDetails {
    public String id;
    public String name;
    public String short_name;//园所简称
    public String description;
    public String logo_url;
    public String contact_mobile;
    public String address;
    public int member_count;//成员数
    public int kindergarten_type;
    public int identity_type;

    public GardenDetails() {
    }

    /**
     * Copies every field.
     */
    public GardenDetails(GardenDetails data) {
        // A null data argument throws NullPointerException here. Strings are assigned by
        // reference, but since they cannot change, the two objects stay independent.
        this.id = data.id;
        this.name = data.name;
        this.logo_url = data.logo_url;
        this.address = data.address;
        this.member_count = data.member_count;
        this.short_name = data.short_name;
        this.description = data.description;
        this.contact_mobile = data.contact_mobile;
        this.identity_type = data.identity_type;
        this.kindergarten_type = data.kindergarten_type;
    }
}
