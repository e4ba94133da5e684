/*
 * Callbacks through which a view receives an XJNHMeeting list or a MeetingDetail, with one onError
 * shared by both requests.
 */
package com.brameno.mdyjh.view.xjdh;

import com.brameno.mdyjh.model.MeetingDetail;
import com.brameno.mdyjh.model.xjdh.XJNHMeeting;

import java.util.List;

public interface IZTYJView {
    void onGetMeetingListResp(List<XJNHMeeting> resp_struct);
    void onError();
    void onGetMeetingDetailResp(MeetingDetail resp_struct);
}
