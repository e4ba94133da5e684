/*
 * Reports upload progress and completion and a save result, with token and save failures kept
 * separate.
 */
package com.brameno.mdyjh.view.topic;

public interface ITopicFollowPostView {
    void onUpdateProcess(int doneCount);
    void onUploadComplete();
    void onSaveTopicFollowResp();
    void onGetTokenError();
    void onSaveError();
}
