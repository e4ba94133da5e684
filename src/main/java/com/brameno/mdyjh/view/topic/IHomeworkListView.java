/*
 * A single method delivers a HomeworkList list, and there is no error method.
 */
package com.brameno.mdyjh.view.topic;

import com.brameno.mdyjh.model.topic.HomeworkList;

import java.util.List;

public interface IHomeworkListView {
    void onGetHomeworkListResp(List<HomeworkList> data);
}
