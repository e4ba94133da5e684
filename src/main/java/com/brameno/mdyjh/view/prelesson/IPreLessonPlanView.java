/*
 * Callbacks for building a pre-lesson plan, delivering plans, covers, subjects and details, and
 * confirming saves and cover uploads.
 */
package com.brameno.mdyjh.view.prelesson;

import com.brameno.mdyjh.model.prelesson.PreLessonCover;
import com.brameno.mdyjh.model.prelesson.PreLessonData;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.model.prelesson.PreLessonSubject;
import com.brameno.mdyjh.model.prelesson.UserPlanData;

import java.util.List;

public interface IPreLessonPlanView {
    void onGetPreLessonPlanResp(List<PreLessonPlan> list);
    void onGetPreLessonCoverResp(List<PreLessonCover> list);
    void onGetPreLessonSubjectResp(List<PreLessonSubject> list);
    void onGetPreLessonDetailsResp(PreLessonData preLessonData);
    void onSavePrelessonDetailsResp();
    /**
     * Delivers the url string returned for the uploaded cover image.
     */
    void onUploadCoverImageResp(String url);
    /**
     * Returns the user plan data produced by saving the basic fields.
     */
    void onSaveUserPlanBasicsResp(UserPlanData userPlanData);
    void onError();
}
