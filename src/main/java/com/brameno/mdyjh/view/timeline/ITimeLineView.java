/*
 * Delivers a HomeTimeLine list, or a detail-free error signal.
 */
package com.brameno.mdyjh.view.timeline;

import com.brameno.mdyjh.model.timeline.HomeTimeLine;

import java.util.List;

public interface ITimeLineView {
    void onGetChildHomeTimeLineResp(List<HomeTimeLine> homeTimelines);
    void onError();
}
