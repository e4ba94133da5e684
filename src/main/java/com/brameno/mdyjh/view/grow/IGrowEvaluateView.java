/*
 * Callbacks for an evaluation list, one evaluation's details, GrowImage results from an upload
 * task, and an error; three carry data and the error carries none.
 */
package com.brameno.mdyjh.view.grow;

import com.brameno.mdyjh.model.grow.GrowEvaluateDetails;
import com.brameno.mdyjh.model.grow.GrowEvaluateList;
import com.brameno.mdyjh.model.grow.GrowImage;

import java.util.List;

public interface IGrowEvaluateView {
    void onGetGrowEvaluateListResp(List<GrowEvaluateList> growEvaluateList);
    void onGetGrowEvaluateDetailsResp(GrowEvaluateDetails growEvaluateDetails);
    void onUploadResTaskResp(List<GrowImage> list);
    void onError();
}
