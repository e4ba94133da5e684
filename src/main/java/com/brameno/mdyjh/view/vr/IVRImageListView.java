/*
 * Single callback delivering a list of VR images to a screen.
 */
package com.brameno.mdyjh.view.vr;

import com.brameno.mdyjh.model.vr.VRImage;

import java.util.List;

public interface IVRImageListView {
    void onGetVRImageListResp(List<VRImage> dataList);
}
