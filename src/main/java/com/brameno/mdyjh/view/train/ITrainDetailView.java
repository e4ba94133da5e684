/*
 * Delivers one TrainDetail, a commit confirmation without data, and an error signal.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainDetail;

public interface ITrainDetailView {
    void onGetTrainDetailResp(TrainDetail trainList);
    void onGetTrainCommitResp();
    void onError();
}
