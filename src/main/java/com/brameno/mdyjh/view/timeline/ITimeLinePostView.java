/*
 * Signals a token being obtained, an upload task's TimeLinePost list, a finished resource upload,
 * and errors.
 */
package com.brameno.mdyjh.view.timeline;

import com.brameno.mdyjh.model.timeline.TimeLinePost;

import java.util.List;

public interface ITimeLinePostView {
    void onGetUpdateTokenResp();
    void onUploadResTaskResp(List<TimeLinePost> timeLinePosts);
    void onUploadTimeLineResResp();
    void onError();
}
