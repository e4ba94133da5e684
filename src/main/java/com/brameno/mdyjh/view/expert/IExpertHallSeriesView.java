/*
 * Callbacks for series info, the series' course list, purchase checks in an older and a newer
 * form, and errors.
 */
package com.brameno.mdyjh.view.expert;

import com.brameno.mdyjh.model.expert.ExpertHallCourse;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;

import java.util.List;

public interface IExpertHallSeriesView {
    void onGetExpertHallSeriesInfoResp(ExpertHallSeriesInfo seriesInfo);
    void onGetExpertHallSeriesCourseListResp(List<ExpertHallCourse> courseList);
    void onCheckBuyResp(ExpertHallSeriesBuy buy);
    /**
     * The newer check also passes the unit price and series id as strings alongside the result.
     */
    void onCheckBuyRespNew(ExpertHallSeriesBuyNew buy, String seriesUnitprice, String expertSeriesId);
    void onError();
}
