/*
 * Reports on one timeline entry: its details, confirmation of deletion or edit, the TimeLinePost
 * list from an upload task, and errors.
 */
package com.brameno.mdyjh.view.timeline;

import com.brameno.mdyjh.model.timeline.TimeLineDesc;
import com.brameno.mdyjh.model.timeline.TimeLinePost;

import java.util.List;

public interface IChildTimeLineDesView {
    void onGetTimeLineDetailResp(TimeLineDesc timeLineDesc);
    void onDeleteTimeLineResp();
    void onEditResResp();
    void onUploadResTaskResp(List<TimeLinePost> childTimeLinePosts);
    void onError();
}
