/*
 * Has one method, which delivers a list of TrainExpert entries.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainExpert;

import java.util.List;

public interface ITrainExpertView {
    void onGetTrainExpertListResp(List<TrainExpert> trainExpertList);
}
