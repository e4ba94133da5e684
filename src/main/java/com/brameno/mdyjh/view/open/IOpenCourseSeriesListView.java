/*
 * Callbacks that deliver a list of course series, or an error.
 */
package com.brameno.mdyjh.view.open;

import com.brameno.mdyjh.model.expert.ExpertHallSeries;

import java.util.List;

public interface IOpenCourseSeriesListView {
	void onGetListResp(List<ExpertHallSeries> list);
	void onError();
}
