/*
 * Callbacks that hand live calendar entries and calendar data lists to a view, or report an error.
 */
package com.brameno.mdyjh.view.live;

import com.brameno.mdyjh.model.live.LiveCalendar;
import com.brameno.mdyjh.model.live.LiveCalendarDataList;

import java.util.List;

public interface ILiveCalendarView {
    void onGetCalendarResp(List<LiveCalendar> liveCalendarList);
    void onError();
    void onGetLiveCalendarDataResp(List<LiveCalendarDataList> liveCalendarDataLists);
}
