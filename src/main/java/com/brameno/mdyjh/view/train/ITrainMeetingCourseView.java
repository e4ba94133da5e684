/*
 * Delivers a TrainGardenCourse list through the same method name that ITrainGardenCourseView uses.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainGardenCourse;

import java.util.List;

public interface ITrainMeetingCourseView {
    void onGetGardenCourseListResp(List<TrainGardenCourse> trainGardenList);
}
