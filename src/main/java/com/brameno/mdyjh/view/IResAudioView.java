/*
 * Declares callbacks for an Approve result and for an AudioRes result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.AudioRes;

public interface IResAudioView {

    void onApproveResp(Approve approve);

    void onGetResAudioInfoResp(AudioRes audioRes);
}
