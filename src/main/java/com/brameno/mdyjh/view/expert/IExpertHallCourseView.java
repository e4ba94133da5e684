/*
 * Callbacks for course info, comments, purchase checks in two forms, a last-position lookup,
 * comment sending, and errors, with a separate error method for sending.
 */
package com.brameno.mdyjh.view.expert;

import com.brameno.mdyjh.model.LastPosition;
import com.brameno.mdyjh.model.expert.ExpertHallCourseComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourseInfo;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.model.expert.ExpertHallVideo;

import java.util.List;

public interface IExpertHallCourseView {

    void onGetExpertHallCourseInfoResp(ExpertHallCourseInfo courseInfo);
    void onGetExpertHallCourseCommentResp(List<ExpertHallCourseComment> courseCommentList);
    void onCheckBuyResp(int type, ExpertHallSeriesBuyNew seriesBuy);
    void onCheckBuyRespNew(ExpertHallSeriesBuyNew seriesBuy);
    /**
     * Both position callbacks pass the ExpertHallVideo, so it reaches the implementer on success
     * or failure.
     */
    void onGetLasePositionResp(LastPosition position, ExpertHallVideo video);
    void onGetLasePositionError(ExpertHallVideo video);
    void onSendCommentResp();
    void onSendError();
    void onError();
}
