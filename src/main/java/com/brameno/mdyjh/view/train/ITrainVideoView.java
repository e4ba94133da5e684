/*
 * Delivers one TrainVideoData object, or an error signal.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainVideoData;

public interface ITrainVideoView {
    void onGetTrainVideoDataResp(TrainVideoData trainVideoData);
    void onError();
}
