/*
 * Callbacks for a topic's page: its details, follow-up list, approve results for the topic or for
 * the follow-up at a list position, a PK id, report, deletion, dialog bean, or an error.
 */
package com.brameno.mdyjh.view.topic;

import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.topic.TopicDetails;
import com.brameno.mdyjh.model.topic.TopicDetailsFollow;
import com.brameno.mdyjh.model.topic.TopicDialogBean;

import java.util.List;

public interface ITopicDetailsView {
    void onGetTopicDetailsResp(TopicDetails data);
    void onGetFollowListResp(List<TopicDetailsFollow> data);
    void onTopicFollowResp(Approve data);
    void onTopicFollowApproveResp(int position, Approve data);
    void onCheckPKResp(int pkId);
    void onReportResp();
    void onDeleteTopicResp();
    void onGetTopicDialogResp(TopicDialogBean data);
    void onError();
}
