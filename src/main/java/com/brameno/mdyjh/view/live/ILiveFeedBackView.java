/*
 * Callbacks for loading live feedback entries, confirming a save, or reporting an error.
 */
package com.brameno.mdyjh.view.live;

import com.brameno.mdyjh.model.live.LiveFeedback;

import java.util.List;

public interface ILiveFeedBackView {
    void onError();
    void onGetLiveFeedback(List<LiveFeedback> liveFeedback);
    void onSaveFeedbackResp();
}
