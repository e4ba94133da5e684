/*
 * Training plan card. Two emptiness checks cover its header and its course_map, and getCourseName
 * joins the course names for display.
 */
package com.brameno.mdyjh.model;

import android.text.TextUtils;

import com.brameno.mdyjh.model.train.TrainCourse;

import java.util.List;

/**
 * 精选-cell：我的培养计划
 */

public class FeaturedStudy {
    public String title;
    public String bg_cover_url;
    public String training_id;
    public FeaturedCourse course_map;
    public String training_begin_date;
    public List<TrainCourse> course_list;

    /**
     * Returns true when either title or training_id is null or empty.
     */
    public boolean IsEmpty1() {
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(training_id);
    }

    public boolean IsEmpty2() {
        return course_map == null;
    }

    /**
     * Joins the names with single spaces, so Art and Music give "Art Music". A null or empty name
     * at the front is replaced by the next name in the list.
     */
    public String getCourseName() {
        if (course_list == null) {
            return "";
        }
        String name = "";
        for (int index = 0; index < course_list.size(); index++) {
            if (TextUtils.isEmpty(name)) {
                name = course_list.get(index).name;
            } else {
                name += " " + course_list.get(index).name;
            }
        }
        return name;
    }
}
