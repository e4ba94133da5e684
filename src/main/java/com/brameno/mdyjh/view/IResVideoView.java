/*
 * Declares callbacks for a ResVideoDetails result and for per-item video and approve results, both
 * of which pass back an int position.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResVideo;
import com.brameno.mdyjh.model.ResVideoDetails;

public interface IResVideoView {

    void onGetResVideoListResp(ResVideoDetails resVideoDetails);

    /**
     * The method name ends in Reps rather than Resp, and implementers must match it exactly to
     * override it.
     */
    void onGetVideoDetailsReps(ResVideo video, int position);

    void onApproveVideoResp(Approve approve, int position);

}
