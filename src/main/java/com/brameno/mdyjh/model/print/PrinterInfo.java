/*
 * Holds the type, format, frame and width settings of a print job as integers.
 */
package com.brameno.mdyjh.model.print;

public class PrinterInfo {
    public int type;
    public int resources_format;
    public int resources_frame;
    public int print_width;
}
