/*
 * Past kindergarten choice that holds only its id and name.
 */
package com.brameno.mdyjh.model;

public class GardenHistory {
    public String kindergarten_id;
    public String kindergarten_name;
}
