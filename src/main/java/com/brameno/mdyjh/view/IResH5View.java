/*
 * Declares callbacks for an error, a ResH5Details result and an Approve result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResH5Details;

public interface IResH5View {

    void onError();

    void onGetResDetailsResp(ResH5Details h5Details);

    void onApproveResp(Approve approve);
}
