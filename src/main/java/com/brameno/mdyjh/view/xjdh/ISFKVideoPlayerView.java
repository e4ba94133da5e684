/*
 * Callbacks through which a view receives an Approve result, an SFKDetails object or a Video; two
 * of them also carry an int type.
 */
package com.brameno.mdyjh.view.xjdh;

import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.SFKDetails;
import com.brameno.mdyjh.model.Video;

public interface ISFKVideoPlayerView {
    void onApproveVideoResp(Approve resp_struct, int type);//点赞回复
    void onGetSFKDetailsResp(SFKDetails resp_struct);//视频详情
    void onGetVideoDetailsReps(Video resp, int type);
}
