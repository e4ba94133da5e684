/*
 * One subject with its check_course_count and the list of ActivatedWare items that belong to it.
 */
package com.brameno.mdyjh.model;

import com.brameno.mdyjh.model.actv.ActivatedWare;

import java.util.List;

/**
 * 课件库+全班课
 */

public class CourseWareList {
    public String subject_no;
    public String subject_name;
    public int check_course_count;
    public List<ActivatedWare> courseware_list;
}
