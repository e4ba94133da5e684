/*
 * Single callback delivering one VR image's detail to a screen.
 */
package com.brameno.mdyjh.view.vr;

import com.brameno.mdyjh.model.vr.VrImageDetail;

public interface IVRImageView {
    void onGetVRImageResp(VrImageDetail data);
}
