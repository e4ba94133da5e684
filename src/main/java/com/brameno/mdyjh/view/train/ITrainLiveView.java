/*
 * Has one method, which delivers a single TrainLive object.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainLive;

public interface ITrainLiveView {
    void onGetTrainLiveInfoResp(TrainLive trainLive);
}
