/*
 * Declares an argument-less error callback, one for a VersionInfo result, and one for a
 * TimeLinePost list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.VersionInfo;
import com.brameno.mdyjh.model.timeline.TimeLinePost;

import java.util.List;

public interface IMainView {

    void onError();

    void onCheckVersionUpdateResp(VersionInfo versionInfo);

    void onUploadTaskResp(List<TimeLinePost> upList);
}
