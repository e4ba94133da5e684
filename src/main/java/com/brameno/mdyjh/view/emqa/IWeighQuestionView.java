package com.brameno.mdyjh.view.emqa;

import com.brameno.mdyjh.model.ChildDetailInfo;
import com.brameno.mdyjh.model.emqa.WeighQuestion;

import java.util.List;

/**
 * onCommitAnswersResp passes a boolean flag and the is_all flag (1: every question answered). There
 * is no error callback.
 */
public interface IWeighQuestionView {
    void onGetQuestionListResp(List<WeighQuestion> questionList);
    void onGetChildInfoResp(ChildDetailInfo childInfo);
    void onCommitAnswersResp(boolean istip, int is_all);
}
