/*
 * Declares one callback that receives a GardenDetails result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.GardenDetails;

public interface IGardenDetailView {

    void onGetGardenDetailsResp(GardenDetails details);
}
