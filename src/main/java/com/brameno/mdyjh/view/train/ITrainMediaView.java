/*
 * Has one method, which delivers a list of TrainMedia entries.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainMedia;

import java.util.List;

public interface ITrainMediaView {
    void onGetMediaListResp(List<TrainMedia> trainImage);
}
