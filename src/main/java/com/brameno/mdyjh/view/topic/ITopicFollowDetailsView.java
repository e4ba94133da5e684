/*
 * Callbacks for one follow-up's page: its details, comments, a sent comment with its old
 * counterpart and text, comment deletion or approval at a list position, follow-up approval and
 * deletion, or an error.
 */
package com.brameno.mdyjh.view.topic;

import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.topic.TopicFollowComment;
import com.brameno.mdyjh.model.topic.TopicFollowDetails;

import java.util.List;

public interface ITopicFollowDetailsView {
    void onGetTopicFollowDetailsResp(TopicFollowDetails data);
    void onGetCommentResp(List<TopicFollowComment> dataList);
    void onSendCommentResp(TopicFollowComment dataNew, TopicFollowComment dataOld, String content);
    void onDeleteTopicFollowCommentResp(int position);
    void onApproveTopicFollowCommentResp(Approve data, int position);
    void onTopicFollowApproveResp(Approve data);
    void onDeleteTopicFollowResp();
    void onError();
}
