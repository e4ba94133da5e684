/*
 * Delivers one TrainPictureData object, or an error signal.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainPictureData;

public interface ITrainPictureView {
    void onGetTrainPictureDataResp(TrainPictureData trainPictureData);
    void onError();
}
