/*
 * Two callbacks: an ExpertHallSeries list result, or an error.
 */
package com.brameno.mdyjh.view.expert;

import com.brameno.mdyjh.model.expert.ExpertHallSeries;

import java.util.List;

public interface IExpertHallSeriesListView {
    void onError();
    void onGetSeriesListResp(List<ExpertHallSeries> resultList);
}
