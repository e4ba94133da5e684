/*
 * Delivers one TrainVideoPlayerData object, or a detail-free error signal.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainVideoPlayerData;

public interface ITrainVideoPlayerView {
    void onGetTrainVideoPlayerDataResp(TrainVideoPlayerData trainVideoData);
    void onError();
}
