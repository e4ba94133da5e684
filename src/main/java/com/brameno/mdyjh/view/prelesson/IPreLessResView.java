/*
 * Callbacks that deliver pre-lesson resources to a view, or an error.
 */
package com.brameno.mdyjh.view.prelesson;

import com.brameno.mdyjh.model.prelesson.PreLessonRes;

import java.util.List;

public interface IPreLessResView {
    void onError();
    void onGetPreLessonResResp(List<PreLessonRes> list);
}
