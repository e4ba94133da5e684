/*
 * Has one method, which delivers a list of TrainReplayVideo entries.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainReplayVideo;

import java.util.List;

public interface ITrainLiveReplayView {
    void onGetTrainReplayVideoListResp(List<TrainReplayVideo> trainReplayVideoList);
}
