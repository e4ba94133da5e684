/*
 * Callbacks for loading, sending and deleting TikTokComment items, plus an error signal.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.TikTokComment;

import java.util.List;

public interface ITikTokCommentView {

    void onGetCommentResp(List<TikTokComment> tikTokComments);

    void onError();

    void onSendCommentResp(TikTokComment tikTokComment, TikTokComment frontComment, String replyContent);

    /**
     * Identifies the removed comment by index, not by object.
     */
    void onDeleteCommentResp(int index);

}
