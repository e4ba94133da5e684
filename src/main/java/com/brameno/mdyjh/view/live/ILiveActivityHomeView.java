/*
 * Callback through which live-activity home data reaches a view.
 */
package com.brameno.mdyjh.view.live;

import com.brameno.mdyjh.model.live.LiveActivity;

public interface ILiveActivityHomeView {
    void onGetActivityDataResp(LiveActivity data);
}
