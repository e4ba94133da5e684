/*
 * Holds a serializable province code and name; the code starts null while the name starts as a
 * fixed default label.
 */
package com.brameno.mdyjh.model;

import java.io.Serializable;

public class GardenProvince implements Serializable {
    /**
     * 省份编码，例如：天津市对应“120000”
     */
    public String province_code;
    /**
     * 省份名称，例如：天津市
     */
    public String province_name = "全国";

    public String f_PY;
}
