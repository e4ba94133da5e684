/*
 * Callbacks that deliver training resource lists to a view, or an error.
 */
package com.brameno.mdyjh.view.mytrain;

import com.brameno.mdyjh.model.train.TrainResList;

import java.util.List;

public interface IMyTrainDetailsView {
    void onGetMyTrainResResp(List<TrainResList> list);
    void onError();
}
