/*
 * Callbacks a live-activity screen implements to receive live info, status, comments, comment
 * counts and end-of-live results, plus a shared error notice.
 */
package com.brameno.mdyjh.view.live;

import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.live.LiveEndInfo;
import com.brameno.mdyjh.model.live.LiveInfo;
import com.brameno.mdyjh.model.live.LiveStatus;

import java.util.List;

public interface ILiveActivityView {
    void onError();
    /**
     * The flag travels with the info so the view can handle that case without a second call.
     */
    void onGetLiveInfoResp(LiveInfo liveInfo, boolean isEmptyAgora);
    void onGetLiveStatusResp(LiveStatus liveStatus);
    void onGetLiveEndResp(LiveStatus liveStatus);
    void onGetLiveCommentResp(List<LiveComment> commentList);
    /**
     * Receives the new comment, a second comment object and the text that was sent.
     */
    void onSendCommentResp(LiveComment liveComment, LiveComment repLiveComment, String comment);
    void onDeleteLiveCommentResp(int commentId);
    void onGetLiveEndInfoResp(LiveEndInfo lveEndInfo);
    void onGetLiveCommentCountResp(CommentCount commentCount);
}
