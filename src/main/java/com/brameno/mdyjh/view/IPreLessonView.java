/*
 * Declares an error callback and one that receives a PreLessonList list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.PreLessonList;

import java.util.List;

public interface IPreLessonView {

    void onError();

    void onGetDataListResp(List<PreLessonList> dataList);
}
