/*
 * Declares an argument-less error callback, one for a TeachChannel list, and one for a
 * TeachSortInfo result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.TeachChannel;
import com.brameno.mdyjh.model.TeachSortInfo;

import java.util.List;

public interface IHomeTeachView {

    void onError();

    void onGetTeachChannelResp(List<TeachChannel> channelList);

    void onGetChannelDataResp(TeachSortInfo sortInfo);
}
