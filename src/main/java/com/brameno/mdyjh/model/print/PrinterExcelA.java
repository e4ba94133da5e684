/*
 * Holds a key and value pair, each with its own id and checked flag, all starting empty or false.
 */
package com.brameno.mdyjh.model.print;

// 打印 Excel 输入框内容
public class PrinterExcelA {
    public String key_id = "";
    public String key = "";
    public boolean is_key_check = false;
    public String value_id = "";
    public String value = "";
    public boolean is_value_check = false;
}
