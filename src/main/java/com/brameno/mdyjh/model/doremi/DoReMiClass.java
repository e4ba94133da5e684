/*
 * Plain data holder of an id, a title and a logo URL.
 */
package com.brameno.mdyjh.model.doremi;

public class DoReMiClass {

    public String id;
    public String title;
    public String logo_url;
}
