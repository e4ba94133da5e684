/*
 * Declares three list callbacks, receiving GardenProvince, GardenCity and GardenDistrict models
 * respectively, so each level is delivered through its own method.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.GardenCity;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.model.GardenProvince;

import java.util.List;

public interface IGardenAreaView {

    void onGetGardenProvinceResp(List<GardenProvince> gardenProvinceList);

    void onGetGardenCityResp(List<GardenCity> gardenCityList);

    void onGetGardenDistrictResp(List<GardenDistrict> gardenDistrictList);
}
