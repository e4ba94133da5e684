/*
 * Callback that hands the list of a user's training entries to a view.
 */
package com.brameno.mdyjh.view.mytrain;

import com.brameno.mdyjh.model.service.ServiceMyTrainData;

import java.util.List;

public interface IMyTrainListView {
    void onGetTrainListResp(List<ServiceMyTrainData> trainList);
}
