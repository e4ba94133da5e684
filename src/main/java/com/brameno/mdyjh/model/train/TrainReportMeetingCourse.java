/*
 * Describes one meeting training session with a loose and a strict completeness check.
 */
package com.brameno.mdyjh.model.train;

import android.text.TextUtils;

/**
 * 峰会培训信息
 */
public class TrainReportMeetingCourse {
    public String training_date;
    public String training_begin_time;
    public String training_end_time;
    public String training_name;
    public String courses;
    public String account_id;
    public String realname;
    public int training_type;
    public String course_name;

    /**
     * Only courses, the date and the begin time are required here.
     */
    public boolean isSaveEmpty() {
        return  TextUtils.isEmpty(courses)
                || TextUtils.isEmpty(training_date)
                || TextUtils.isEmpty(training_begin_time);
    }

    /**
     * Adds the end time, training_name and account_id to the loose check; realname, course_name
     * and training_type are never checked.
     */
    public boolean isEmpty() {
        return  TextUtils.isEmpty(courses)
                || TextUtils.isEmpty(training_date)
                || TextUtils.isEmpty(training_end_time)
                || TextUtils.isEmpty(training_begin_time)
                || TextUtils.isEmpty(training_name)
                || TextUtils.isEmpty(account_id);
    }
}
