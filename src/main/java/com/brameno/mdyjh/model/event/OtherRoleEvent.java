/*
 * Carries province, city and district code strings together; the fields are public and mutable,
 * and none is checked for null.
 */
package com.brameno.mdyjh.model.event;

public class OtherRoleEvent {

    public String province_code;
    public String city_code;
    public String district_code;

    public OtherRoleEvent(String province_code, String city_code, String district_code) {
        this.province_code = province_code;
        this.city_code = city_code;
        this.district_code = district_code;
    }
}
