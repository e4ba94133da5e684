/*
 * Has one method, which delivers a list of TrainReportAllCourse entries.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainReportAllCourse;

import java.util.List;

public interface ITrainReportCourseView {
    void onGetCourseListResp(List<TrainReportAllCourse> allCourses);
}
