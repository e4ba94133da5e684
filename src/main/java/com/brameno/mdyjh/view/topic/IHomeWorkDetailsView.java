/*
 * Receives one homework item's details, its comment count and comment list, and the outcomes of
 * sending or deleting comments.
 */
package com.brameno.mdyjh.view.topic;

import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.topic.HomeworkComment;
import com.brameno.mdyjh.model.topic.HomeworkDetails;

import java.util.List;

public interface IHomeWorkDetailsView {
    void onGetInfoResp(HomeworkDetails details);
    void onGetCommentCountResp(CommentCount commentCount);
    void onGetCommentListResp(List<HomeworkComment> data);
    void onSendCommentResp(String answerId, String comment);
    /**
     * The removed comment is identified by its list position, not by an id.
     */
    void onDeleteCommentResp(int position);
    void onError();
}
