/*
 * Declares callbacks for a TrainResList list and for the ResDownloadResp from committing an order,
 * plus a single error callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.ResDownloadResp;
import com.brameno.mdyjh.model.train.TrainResList;

import java.util.List;

public interface IDownloadOrderView {

    void onGetMyTrainResResp(List<TrainResList> resList);

    void onCommitTrainResOrderResp(ResDownloadResp resp);

    void onError();
}
