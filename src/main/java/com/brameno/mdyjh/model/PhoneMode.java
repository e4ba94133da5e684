/*
 * Holds device and app version details plus an error text, joined into one report line.
 */
package com.brameno.mdyjh.model;

public class PhoneMode {
    public String software_version;
    public String system_version;
    public String brand;
    public String system_model;
    public String error;

    public String getString() {
        // Example: software_version=2.1,system_version=10,brand=x,system_model=y,error=null, with
        // unset fields printed as null.
        return "software_version=" + software_version +
                ",system_version=" + system_version +
                ",brand=" + brand +
                ",system_model=" + system_model +
                ",error=" + error;
    }
}
