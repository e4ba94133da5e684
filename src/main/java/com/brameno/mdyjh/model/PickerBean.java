/*
 * Holds three option string lists, options1Items to options3Items, each starting empty rather than
 * null.
 */
package com.brameno.mdyjh.model;

import java.util.ArrayList;

public class PickerBean {
    public ArrayList<String> options1Items = new ArrayList<>();
    public ArrayList<String> options2Items = new ArrayList<>();
    public ArrayList<String> options3Items = new ArrayList<>();
}
