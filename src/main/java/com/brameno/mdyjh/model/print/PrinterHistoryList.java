/*
 * Describes one print history record with format, width, frame, images, title, grid size and
 * creation time, plus a checked flag that starts false.
 */
package com.brameno.mdyjh.model.print;

public class PrinterHistoryList {
    public String   id;
    public int      type;
    public int      resources_format;
    public int      print_width;
    public String   resources_frame;
    public String   image_url;
    public String   cover_img_url;
    public String   title;
    public int      row_num;
    public int      col_num;
    public long     created_at;

    public boolean  is_check;
}
