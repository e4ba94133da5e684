/*
 * Three methods, one per area level, each deliver a TrainArea list: province, city and district.
 */
package com.brameno.mdyjh.view.train;

import com.brameno.mdyjh.model.train.TrainArea;

import java.util.List;

public interface ITrainAreaView {
    void onGetProvinceResp(List<TrainArea> trainList);
    void onGetTrainCityResp(List<TrainArea> trainList);
    void onGetTrainDistrictResp(List<TrainArea> trainList);
}
