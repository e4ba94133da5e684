/*
 * Declares one callback that receives a list of ChildParadiseList items.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.ChildParadiseList;

import java.util.List;

public interface IChildParadiseView {

    void onGetTopicListResp(List<ChildParadiseList> topicList);
}
