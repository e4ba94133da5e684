/*
 * Holds one column's text together with whether it is checked.
 */
package com.brameno.mdyjh.model.print;

public class PrinterExcelCol {
    public String content;
    public boolean is_check;
}
