/*
 * Pairs a print resource id with its image address.
 */
package com.brameno.mdyjh.model.print;

public class PrinterRes {
    public String id;
    public String image_url;
}
