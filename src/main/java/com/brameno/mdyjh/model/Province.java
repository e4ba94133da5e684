/*
 * Holds a province code, name and City list; the constructor sets only code and name, leaving
 * city_list null.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class Province {
    public String province_code;
    public String province_name;
    public List<City> city_list;

    public Province(String code, String name) {
        this.province_code = code;
        this.province_name = name;
    }
}
