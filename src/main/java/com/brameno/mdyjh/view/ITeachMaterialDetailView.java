/*
 * Two callbacks: an argument-free order acknowledgement, and one that delivers a
 * TeachMaterialDetail.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.TeachMaterialDetail;

public interface ITeachMaterialDetailView {

    void onOrderTeachMaterialResp();

    void getTeachMaterialDetailResp(TeachMaterialDetail teachMaterialDetail);

}
