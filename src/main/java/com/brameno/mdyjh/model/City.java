/*
 * City with a code and a name. district_list stays null until it is assigned, because the
 * constructor sets only the code and the name.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class City {
    public List<District> district_list;
    public String city_code;
    public String city_name;

    public City(String code, String name) {
        this.city_code = code;
        this.city_name = name;
    }
}
