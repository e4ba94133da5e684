/*
 * Three callbacks: a WeighQuestion list, a ChildDetailInfo, and an answer-commit outcome given as
 * a boolean flag plus an int score.
 */
package com.brameno.mdyjh.view.emqa;

import com.brameno.mdyjh.model.ChildDetailInfo;
import com.brameno.mdyjh.model.emqa.WeighQuestion;

import java.util.List;

public interface IWeighQuestionView {
    void onGetQuestionListResp(List<WeighQuestion> questionList);
    void onGetChildInfoResp(ChildDetailInfo childInfo);
    void onCommitAnswersResp(boolean istip, int score);
}
