/*
 * Delivers a TrainGarden list, the same type that ITrainGardenView receives.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainGarden;

import java.util.List;

public interface ITrainDealerView {
    void onGetTrainDealerResp(List<TrainGarden> trainGardenList);
}
