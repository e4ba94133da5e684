/*
 * Delivers a TeachMaterialChannel list and a CourseOnline list to a view, with no error callback
 * declared.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.CourseOnline;
import com.brameno.mdyjh.model.TeachMaterialChannel;

import java.util.List;

public interface ITeachMaterialView {

    void onGetTeachMaterialChannelResp(List<TeachMaterialChannel> teachMaterialChannels);
    void onGetTeachMaterialListResp(List<CourseOnline> courseOnlineList);

}
