/*
 * Single callback delivering a class's members as a ChildInfo list.
 */
package com.brameno.mdyjh.view.emqa;

import com.brameno.mdyjh.model.ChildInfo;

import java.util.List;

public interface IWeighListView {
    void onGetClassMembersResp(List<ChildInfo> childInfoList);
}
