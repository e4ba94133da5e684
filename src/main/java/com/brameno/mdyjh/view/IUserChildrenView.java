/*
 * Delivers a ChildInfoList list, and a UserChildInfoDetail from onChooseChildResp; no error
 * callback is declared.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.ChildInfoList;
import com.brameno.mdyjh.model.UserChildInfoDetail;

import java.util.List;

public interface IUserChildrenView {

    void onGetChildrenListResp(List<ChildInfoList> childInfoLists);

    void onChooseChildResp(UserChildInfoDetail userChildInfoDetail);

}
