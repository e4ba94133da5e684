/*
 * Delivers a TrainDetail, a TrainHistoryNum, a commit result paired with an int result, and
 * errors.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainCommitResp;
import com.brameno.mdyjh.model.train.TrainDetail;
import com.brameno.mdyjh.model.train.TrainHistoryNum;

public interface ITrainEditView {
    void onGetTrainDetailResp(TrainDetail trainList);
    void onGetTrainHistoryNumResp(TrainHistoryNum trainListNum);
    void onCommitResp(TrainCommitResp trainCommitResp, int result);
    void onError();
}
