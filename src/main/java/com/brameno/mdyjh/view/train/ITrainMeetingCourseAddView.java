/*
 * Has one argument-free method that signals a course save response, like
 * ITrainGardenCourseAddView.
 */
package com.brameno.mdyjh.view.train;

public interface ITrainMeetingCourseAddView {
    void onSaveGardCourseResp();
}
