/*
 * Delivers a TrainView list, or a detail-free error signal.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainView;

import java.util.List;

public interface ITrainViewView {
    void onGetTrainViewListResp(List<TrainView> trainViewList);
    void onError();
}
