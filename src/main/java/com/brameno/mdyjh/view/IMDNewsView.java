/*
 * Declares an error callback and one that receives a list of MDNewsList items.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.MDNewsList;

import java.util.List;

public interface IMDNewsView {
    void onError();
    void onGetNewsListResp(List<MDNewsList> newsList);
}
