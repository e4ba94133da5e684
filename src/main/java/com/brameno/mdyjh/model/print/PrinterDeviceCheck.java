/*
 * Holds a printer's authorization result as a single integer flag.
 */
package com.brameno.mdyjh.model.print;

// 打印机验证状态
public class PrinterDeviceCheck {
    public int is_auth;
}
