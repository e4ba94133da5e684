/*
 * Has one method, which delivers a single TrainSignCode object.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainSignCode;

public interface ITrainSignCodeView {
    void onGetTrainCodeResp(TrainSignCode trainCodeResp);
}
