/*
 * Callbacks that deliver the pre-lesson plan list for a home screen, or an error.
 */
package com.brameno.mdyjh.view.prelesson;

import com.brameno.mdyjh.model.prelesson.PreLessonPlan;

import java.util.List;

public interface IPreLessonHomeView {
    void onGetPreLessonPlanResp(List<PreLessonPlan> list);
    void onError();
}
