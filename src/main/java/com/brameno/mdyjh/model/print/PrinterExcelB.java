/*
 * Holds a list of columns, which the constructor starts as an empty list instead of null.
 */
package com.brameno.mdyjh.model.print;

import java.util.ArrayList;
import java.util.List;

// 打印 Excel 输入框内容
public class PrinterExcelB {
    public List<PrinterExcelCol> colList;
    public PrinterExcelB() {
        colList = new ArrayList<>();
    }
}
