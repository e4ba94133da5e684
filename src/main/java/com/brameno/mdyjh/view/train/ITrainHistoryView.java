/*
 * Delivers a TrainHistory list, or a detail-free error signal.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainHistory;

import java.util.List;

public interface ITrainHistoryView {
    void onGetTrainHistoryResp(List<TrainHistory> trainHistories);
    void onError();
}
