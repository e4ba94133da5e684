/*
 * Describes one listed template by id, cover image and type code, with constants numbering the
 * three templates 1 to 3.
 */
package com.brameno.mdyjh.model.print;

public class PrinterExcelList {
    public static final int TEMPLATE_A = 1;
    public static final int TEMPLATE_B = 2;
    public static final int TEMPLATE_C = 3;
    public String id;
    public String cover_img_url;
    public int type;
}
