/*
 * Delivers Garden lists and GardenDistrict lists to a view; only the Garden request has an error
 * callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.GardenDistrict;

import java.util.List;

public interface ISearchView {

    void onGetGardenResp(List<Garden> gardenList);

    void onGetGardenRespError();

    void onGetGardenDistrictResp(List<GardenDistrict> results);

}
