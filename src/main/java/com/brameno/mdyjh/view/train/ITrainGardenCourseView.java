/*
 * Delivers a list of TrainGardenCourse entries; ITrainMeetingCourseView has the same shape.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainGardenCourse;

import java.util.List;

public interface ITrainGardenCourseView {
    void onGetGardenCourseListResp(List<TrainGardenCourse> trainGardenList);
}
