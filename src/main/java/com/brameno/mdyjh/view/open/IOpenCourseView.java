/*
 * Callbacks for a single course screen covering course info, comments, purchase checks, sending
 * comments and the last playback position.
 */
package com.brameno.mdyjh.view.open;

import com.brameno.mdyjh.model.LastPosition;
import com.brameno.mdyjh.model.expert.ExpertDocumentRes;
import com.brameno.mdyjh.model.expert.ExpertHallCourseComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourseInfo;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallVideo;

import java.util.List;

public interface IOpenCourseView {
    void onGetOpenCourseInfoResp(ExpertHallCourseInfo courseInfo);
    void onGetOpenCourseCommentResp(List<ExpertHallCourseComment> courseCommentList);
    /**
     * Pairs the purchase result with the document resource it was checked for.
     */
    void onCheckBuyResp(ExpertHallSeriesBuy seriesBuy, ExpertDocumentRes expertDocumentRes);
    void onSendCommentResp();
    /**
     * Separate from onError so a failed send can be handled apart from load failures.
     */
    void onSendError();
    void onGetLasePositionResp(LastPosition lastPosition, ExpertHallVideo expertHallVideo);
    /**
     * Even on failure the video is passed back, so the view still knows which video the request
     * was for.
     */
    void onGetLasePositionError(ExpertHallVideo expertHallVideo);
    void onError();
}
