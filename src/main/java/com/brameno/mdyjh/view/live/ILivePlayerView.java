/*
 * Callbacks a live player screen implements for status, info, comments, comment counts and
 * end-of-live results, plus a shared error notice.
 */
package com.brameno.mdyjh.view.live;

import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.live.LiveEndInfo;
import com.brameno.mdyjh.model.live.LiveInfo;
import com.brameno.mdyjh.model.live.LiveStatus;

import java.util.List;

public interface ILivePlayerView {
    void onError();
    void onGetLiveStatusResp(LiveStatus liveStatus);
    void onGetLiveInfoResp(LiveInfo liveInfo, boolean isEmptyAgora);
    void onGetLiveCommentResp(List<LiveComment> commentList);
    /**
     * Gets the sent comment with a second comment and the submitted content, like the matching
     * activity-view callback.
     */
    void onSendCommentResp(LiveComment liveComment, LiveComment repLiveComment, String content);
    void onDeleteLiveCommentResp(int commentId);
    void onGetLiveEndInfoResp(LiveEndInfo liveEndInfo);
    /**
     * Delivers a LiveStatus as the live-end result, separate from the regular status callback.
     */
    void onGetLiveEndResp(LiveStatus liveStatus);
    void onGetLiveCommentCountResp(CommentCount commentCount);
}
