/*
 * Reports loaded questions, upload progress as a done count, upload completion and a saved answer,
 * with token and save failures kept separate.
 */
package com.brameno.mdyjh.view.topic;

import com.brameno.mdyjh.model.topic.HomeWorkInfo;

import java.util.List;

public interface IHomeWorkEditView {
    void onGetQuestionResp(List<HomeWorkInfo> articlesList);
    void onUpdateProcess(int doneCount);
    void onUploadComplete();
    void onSaveHomeworkAnswerResp();
    void onGetTokenError();
    void onSaveError();
}
