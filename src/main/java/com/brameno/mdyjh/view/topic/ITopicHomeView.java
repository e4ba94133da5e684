/*
 * Callbacks for the topic home: banners, the topic list, deletion of the topic at a list position,
 * report, a dialog bean, or an error.
 */
package com.brameno.mdyjh.view.topic;

import com.brameno.mdyjh.model.HomeBanner;
import com.brameno.mdyjh.model.topic.TopicDialogBean;
import com.brameno.mdyjh.model.topic.TopicHome;

import java.util.List;

public interface ITopicHomeView {
    void onGetTopicBannerResp(List<HomeBanner> dataList);
    void onGetTopicResResp(List<TopicHome> dataList);
    void onDeleteTopicResp(int position);
    void onReportResp();
    void onGetTopicDialogResp(TopicDialogBean data);
    void onError();
}
