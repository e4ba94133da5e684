/*
 * Declares a callback for a GardenList result and one for its error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.GardenList;

public interface IGardenCheckView {

    void onGetGardenListResp(GardenList gardenList);

    void onGetGardenListError();
}
