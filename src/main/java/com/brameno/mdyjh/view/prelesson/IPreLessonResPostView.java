/*
 * Callbacks for posting pre-lesson resources: an upload task result, upload completion, and
 * errors.
 */
package com.brameno.mdyjh.view.prelesson;

import com.brameno.mdyjh.model.prelesson.PreLessonRes;

import java.util.List;

public interface IPreLessonResPostView {
    void onUploadResTaskResp(List<PreLessonRes> resList);
    void onUploadResResp();
    void onError();
}
