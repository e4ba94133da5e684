/*
 * Declares an error callback and one that receives a HomeArticle list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HomeArticle;

import java.util.List;

public interface IHomeArticleView {

    void onError();

    void onGetArticleListResp(List<HomeArticle> resList);
}
