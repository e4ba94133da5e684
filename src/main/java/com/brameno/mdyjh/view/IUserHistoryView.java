/*
 * Delivers HomeRes lists for news history and ShopHistory lists for shop history, with one shared
 * error callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.ShopHistory;

import java.util.List;

public interface IUserHistoryView {

    void onGetNewsHistoryListResp(List<HomeRes> homeResList);

    void onGetShopHistoryListResp(List<ShopHistory> shopHistorieList);

    void onError();

}
