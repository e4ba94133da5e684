/*
 * Declares an argument-less error callback and two list results, one of CourseBought items and one
 * of CourseBoughtList items.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.CourseBought;
import com.brameno.mdyjh.model.CourseBoughtList;

import java.util.List;

public interface ICourseBoughtView {

    void onError();

    void onGetCourseResp(List<CourseBought> boughtList);

    void onGetCourseListResp(List<CourseBoughtList> boughtList);
}
