/*
 * Delivers two CourseWareList lists, a Course list and an ActvWareResp. It has a general error
 * callback and a separate one tied to onActvWareResp.
 */
package com.brameno.mdyjh.view.actv;

import com.brameno.mdyjh.model.Course;
import com.brameno.mdyjh.model.CourseWareList;
import com.brameno.mdyjh.model.actv.ActvWareResp;

import java.util.List;

public interface IActvWareView {

    void onGetCourseWareResp(List<CourseWareList> courseWareList);

    void onGetOtherCourseWareResp(List<CourseWareList> otherCourseWareList);

    void onActvWareResp(ActvWareResp actvWareResp);

    void onGetCoursesResp(List<Course> courseList);

    void onError();

    void onActvWareError();

}
