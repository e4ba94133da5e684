/*
 * Describes one support-training session; every string defaults to "" so no field is null on a new
 * instance.
 */
package com.brameno.mdyjh.model.train;

import android.text.TextUtils;

/**
 * 支援培训课程信息
 */
public class TrainReportBeforeCourse {
    public String training_begin_time = "";
    public String training_end_time = "";
    public String account_id = "";
    public String realname = "";
    public String address = "";
    public String courses = "";
    public String course_name = "";

    /**
     * True if either time, account_id, address or courses is empty; realname and course_name are
     * not checked.
     */
    public boolean isEmpty() {
        return  TextUtils.isEmpty(training_begin_time) || TextUtils.isEmpty(training_end_time)
                || TextUtils.isEmpty(account_id) || TextUtils.isEmpty(address)
                || TextUtils.isEmpty(courses);
    }
}
