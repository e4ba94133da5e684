/*
 * Serializable city choice whose city_name starts with a non-null default label.
 */
package com.brameno.mdyjh.model;

import java.io.Serializable;

/**
 * 添加园所-所在城市
 */

public class GardenCity implements Serializable {
    public String city_code;
    public String city_name = "不限";
    public String f_PY;
}
