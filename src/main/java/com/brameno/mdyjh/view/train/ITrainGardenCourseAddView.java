/*
 * Has one method, taking no arguments, that signals a garden course save response.
 */
package com.brameno.mdyjh.view.train;

public interface ITrainGardenCourseAddView {
    void onSaveGardCourseResp();
}
