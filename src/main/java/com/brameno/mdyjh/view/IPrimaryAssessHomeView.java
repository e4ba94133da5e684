/*
 * Declares callbacks for an AssessStage list, child info, question data for a stage, and a saved
 * answer. The last two also pass an int stageIndex alongside their data.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.model.emqa.AssessQuestionInfo;
import com.brameno.mdyjh.model.emqa.AssessStage;

import java.util.List;

public interface IPrimaryAssessHomeView {
    void onGetAssessStageListResp(List<AssessStage> stageList);
    void onGetChildInfoResp(UserChildInfoDetail childInfo);
    void onGetAssessQuestionListResp(AssessQuestionInfo data, int stageIndex);
    void onSaveAnswerResp(int stageIndex, AssessStage stage);
}
