/*
 * Callbacks delivering teaching material channels and a materials list; no error callback is
 * declared.
 */
package com.brameno.mdyjh.view.vip;

import com.brameno.mdyjh.model.TeachMaterial;
import com.brameno.mdyjh.model.TeachMaterialChannel;

import java.util.List;

public interface IVipMaterialView {
    void onGetVipMaterialChannelResp(List<TeachMaterialChannel> dataList);
    void onGetVipMaterialListResp(List<TeachMaterial> dataList);
}
