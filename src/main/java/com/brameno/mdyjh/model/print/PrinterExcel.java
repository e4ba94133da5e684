/*
 * Holds one table content item as an id and its text.
 */
package com.brameno.mdyjh.model.print;

public class PrinterExcel {
    public String id;
    public String content;
}
