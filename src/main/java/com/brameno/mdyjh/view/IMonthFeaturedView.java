/*
 * Declares two result callbacks, one for a list of MonthFeatured items and one for a single
 * MonthFeaturedShare.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.MonthFeatured;
import com.brameno.mdyjh.model.MonthFeaturedShare;

import java.util.List;

public interface IMonthFeaturedView {

    void onGetDataListResp(List<MonthFeatured> dataList);
    void onGetMonthFeaturedShareResp(MonthFeaturedShare share);
}
