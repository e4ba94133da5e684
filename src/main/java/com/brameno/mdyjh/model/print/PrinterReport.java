/*
 * Holds a single printer hardware address string.
 */
package com.brameno.mdyjh.model.print;

// 设备上报信息
public class PrinterReport {
    public String print_mac;
}
