/*
 * Callbacks for a course series screen: series info, its course list, purchase checks and errors.
 */
package com.brameno.mdyjh.view.open;

import com.brameno.mdyjh.model.expert.ExpertHallCourse;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;

import java.util.List;

public interface IOpenCourseSeriesView {
    void onGetSeriesInfoResp(ExpertHallSeriesInfo seriesInfo);
    void onGetSeriesCourseListResp(List<ExpertHallCourse> list);
    /**
     * This overload adds a request uuid and a price string to the purchase result.
     */
    void onCheckBuyResp(ExpertHallSeriesBuy seriesBuy, String requestUuid, String price);
    void onCheckBuyResp(ExpertHallSeriesBuy seriesBuy);
	void onError();
}
