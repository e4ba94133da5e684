/*
 * Holds a single integer count as the report response.
 */
package com.brameno.mdyjh.model.print;

public class PrinterReportResp {
    public int count;
}
