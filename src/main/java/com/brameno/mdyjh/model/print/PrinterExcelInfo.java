/*
 * Describes a table with title, image, row and column counts, type and content items, whose list
 * starts empty rather than null.
 */
package com.brameno.mdyjh.model.print;

import java.util.ArrayList;
import java.util.List;

public class PrinterExcelInfo {
    public String id;
    public String title;
    public String image_url;
    public int row_num;
    public int col_num;
    public int type;
    public List<PrinterExcel> content_list;
    public PrinterExcelInfo() {
        content_list = new ArrayList<>();
    }
}
