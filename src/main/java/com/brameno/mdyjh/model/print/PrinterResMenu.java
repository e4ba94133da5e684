/*
 * Pairs a material id with its name.
 */
package com.brameno.mdyjh.model.print;

public class PrinterResMenu {
    public String material_id;
    public String material_name;
}
