/*
 * Declares an error callback plus five results: a SearchList of tags, SearchResHeader and
 * SearchRes lists, a SearchProductList, and an argument-less confirmation of history deletion.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.SearchList;
import com.brameno.mdyjh.model.SearchProductList;
import com.brameno.mdyjh.model.SearchRes;
import com.brameno.mdyjh.model.SearchResHeader;

import java.util.List;

public interface IResSearchView {

    void onError();

    void onGetSearchTagResp(SearchList searchList);

    void onSearchResClassResp(List<SearchResHeader> headerList);

    void onSearchResResp(List<SearchRes> resList);

    void onSearchProductResp(SearchProductList productList);

    void onDeleteHistoryResp();
}
