/*
 * A single method delivers a TrainContactsList list, and there is no error method.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainContactsList;

import java.util.List;

public interface ITrainBusinessView {
    void onGetTrainBusinessContact(List<TrainContactsList> trainContactsList);
}
