/*
 * Groups a ClassPhoto list with a boolean selection flag, separate upload date, month and year
 * ints, and a location string.
 */
package com.brameno.mdyjh.model.album;

import java.util.List;

public class ClassPhotoInfo {
	public List<ClassPhoto> picture_list;
    public boolean is_check;
    public int upload_date;
    public int upload_month;
    public int upload_year;
    public String location;// 经纬度
}
