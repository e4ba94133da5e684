/*
 * Declares callbacks for a GardenListInfo list and for an add-garden check, which passes two
 * Strings alongside an AddGardenCheck.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.GardenListInfo;

import java.util.List;

public interface IGardenListView {

    void onGetGardenListResp(List<GardenListInfo> gardenList);

    void onCheckAddGardenResp(String error, String garden_name, AddGardenCheck gardenCheck);
}
