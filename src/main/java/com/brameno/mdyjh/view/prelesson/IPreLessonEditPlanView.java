/*
 * Callbacks for editing a plan: loading plan data, text search results and the save outcome.
 */
package com.brameno.mdyjh.view.prelesson;

import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.TextSearch;

import java.util.List;

public interface IPreLessonEditPlanView {
    void onGetPreLessonPlanDataResp(PlanData planData);
    /**
     * The requestId comes back with the list so results can be matched to the search that produced
     * them.
     */
    void onGetPlanSearchResult(int requestId, List<TextSearch> list);
    /**
     * Reports whether the save was temporary, the saved plan and an error number.
     */
    void onSavePlanResp(boolean isTemp, PlanData planData, int errno);
}
