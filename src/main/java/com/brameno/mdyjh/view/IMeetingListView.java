/*
 * Declares one callback, onGetNewsListResp, that receives a MeetingData result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.MeetingData;

public interface IMeetingListView {

    void onGetNewsListResp(MeetingData meetingData);
}
