/*
 * Callbacks for a plan details screen to receive plan data and lesson details, and to confirm
 * saves.
 */
package com.brameno.mdyjh.view.prelesson;

import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.PreLessonData;

public interface IPlanDetailsView {
    void onGetPreLessonPlanDataResp(PlanData planData);
    void onGetPreLessonDetailsResp(PreLessonData preLessonData);
    void onSavePrelessonDetailsResp();
    void onSavePlanResp(PlanData planData);
}
