/*
 * Callbacks that deliver the video list of a plan, or an error.
 */
package com.brameno.mdyjh.view.prelesson;

import com.brameno.mdyjh.model.prelesson.PlanVideo;

import java.util.List;

public interface IPlanVideoListView {
    void onGetPlanVideoListResp(List<PlanVideo> planVideoList);
    void onError();
}
