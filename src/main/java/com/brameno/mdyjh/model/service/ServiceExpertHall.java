/*
 * Describes one entry with author details, source, date, top image and payment state as a code
 * plus text.
 */
package com.brameno.mdyjh.model.service;

// 专家会客厅
public class ServiceExpertHall {
    public String   id;
    public String   title;
    public String   author;
    public String   author_desc;
    public String   data_source;
    public String   show_date;
    public String   top_image_url;
    public int      is_pay;
    public String   is_pay_info;
}
