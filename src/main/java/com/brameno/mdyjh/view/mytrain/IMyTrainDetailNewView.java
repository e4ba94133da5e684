/*
 * Callbacks for a training detail screen: details, channels, a comment list, sending, approving
 * and deleting comments, and errors.
 */
package com.brameno.mdyjh.view.mytrain;

import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.MyTrainDetails;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.train.TrainChannel;

import java.util.List;

public interface IMyTrainDetailNewView {
    void onGetMyTrainDetailsResp(MyTrainDetails resList);
    void onGetMyTrainChannelResp(List<TrainChannel> channelList);
    void onGetCommentListResp(List<LiveComment> liveCommentList);
    void onSendCommentResp(LiveComment liveComment, LiveComment repLiveComment, String comments);
    /**
     * The position tells the view which list row the approval result belongs to.
     */
    void onCommentApproveResp(int position, Approve approve);
    /**
     * Only the row position comes back, so the view removes that row itself.
     */
    void onDeleteCommentResp(int position);
    void onError();
}
