/*
 * Has one method, which delivers a TrainCourse list to the implementer.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainCourse;

import java.util.List;

public interface ITrainCourseView {
    void onGetTrainCourseResp(List<TrainCourse> trainCourseList);
}
