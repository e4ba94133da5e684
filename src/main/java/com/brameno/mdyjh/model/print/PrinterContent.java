/*
 * Holds one piece of print content as an id and its text.
 */
package com.brameno.mdyjh.model.print;

public class PrinterContent {
    public String   id;
    public String   content;
}
