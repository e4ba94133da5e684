/*
 * Receives a TrainGardenAgent, a TrainGarden list with an int result, one TrainReport, a save
 * outcome given as an int, and errors.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.model.train.TrainGardenAgent;
import com.brameno.mdyjh.model.train.TrainReport;

import java.util.List;

public interface ITrainReportView {
    void onGetGardenDealerAgentResp(TrainGardenAgent trainGardenAgent);
    void onGetTrainSmallTypeResp(List<TrainGarden> trainGardenList, int result);
    void onGetTrainDetailResp(TrainReport trainReport);
    void onSaveTrainGardenReportResp(int result);
    void onError();
}
