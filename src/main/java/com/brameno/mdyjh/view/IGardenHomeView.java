/*
 * Declares one callback that receives a GardenHomeInfo result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.GardenHomeInfo;

public interface IGardenHomeView {

    void onGetGardenInfoResp(GardenHomeInfo gardenHomeInfo);
}
