/*
 * District code and name, both set by the only constructor.
 */
package com.brameno.mdyjh.model;

public class District {
    public String district_code;
    public String district_name;

    public District(String code, String name) {
        this.district_code = code;
        this.district_name = name;
    }
}
