/*
 * Delivers a TrainImage list, a token string, or an error signal.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainImage;

import java.util.List;

public interface ITrainImageView {
    void onGetTrainResResp(List<TrainImage> trainImage);
    void onGetUpdateTokenResp(String token);
    void onError();
}
