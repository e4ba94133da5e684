/*
 * Describes one training course entry and offers two completeness checks of different strictness.
 */
package com.brameno.mdyjh.model.train;

import android.text.TextUtils;

//课程封装
public class TrainReportCourse {
    public int training_type;               //类型
    public String course_id;                //课程id
    public String course_name;              //课程名称
    public String training_end_time;        //课程结束时间
    public String training_begin_time;      //课程开始时间
    public String training_name;            //培训名称
    public int training_number;             //培训人数
    public String realname;                 //授课人
    public String account_id;               //授课人 id

    /**
     * Looser check: only the id, the name and the begin time must be present. A course with those
     * three but no end time gives false here, yet true from isEmpty.
     */
    public boolean isSaveEmpty() {
        return  TextUtils.isEmpty(course_id) || TextUtils.isEmpty(course_name)
                || TextUtils.isEmpty(training_begin_time);
    }

    /**
     * Strict check over every string field plus training_number, where a count of 0 counts as
     * missing; training_type is not checked.
     */
    public boolean isEmpty() {
        return  TextUtils.isEmpty(course_id) || TextUtils.isEmpty(course_name)
                || TextUtils.isEmpty(training_end_time) || TextUtils.isEmpty(training_begin_time)
                || TextUtils.isEmpty(account_id) || TextUtils.isEmpty(realname)
                || TextUtils.isEmpty(training_name) || training_number == 0;
    }
}
