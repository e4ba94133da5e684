/*
 * Serializable kindergarten summary with the id, name, and province and city names.
 */
package com.brameno.mdyjh.model;

import java.io.Serializable;

public class Garden implements Serializable {
    public String kindergarten_id;
    public String kindergarten_name;
    public String province_name;
    public String city_name;
}
