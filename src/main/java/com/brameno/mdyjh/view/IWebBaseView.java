/*
 * Delivers the TimeLinePost list from onUploadTaskResp, or signals an error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.timeline.TimeLinePost;

import java.util.List;

public interface IWebBaseView {

    void onUploadTaskResp(List<TimeLinePost> postList);

    void onError();

}
