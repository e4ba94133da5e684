/*
 * Records one course in use, with its time and usage counts.
 */
package com.brameno.mdyjh.model.train;

import android.text.TextUtils;

//使用的课程
public class TrainReportUseCourse {
    public String use_time;                 //使用时间
    public String course_id;                //课程id
    public String course_name;              //课程名称
    public int use_course_num;              //使用课程数量
    public int use_semester_num;            //使用学期数量

    /**
     * Empty if any string is null or "" or either count is 0, so a course used 3 times over 0
     * semesters counts as empty.
     */
    public boolean isEmpty() {
        return  TextUtils.isEmpty(use_time) || TextUtils.isEmpty(course_id)
                || TextUtils.isEmpty(course_name) || use_course_num == 0
                || use_semester_num == 0;
    }
}
