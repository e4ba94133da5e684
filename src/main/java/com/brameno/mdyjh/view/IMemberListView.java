/*
 * Declares one callback that receives a GardenMemberListResp result.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.GardenMemberListResp;

public interface IMemberListView {

    void onGetMemberListResp(GardenMemberListResp memberListResp);
}
