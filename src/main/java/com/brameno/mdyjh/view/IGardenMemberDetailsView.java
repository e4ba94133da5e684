/*
 * Declares a callback for GardenMemberDetails, plus five argument-less success callbacks for
 * member removal, quitting, and admin-role changes.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.GardenMemberDetails;

public interface IGardenMemberDetailsView {

    void onGetMemberDetails(GardenMemberDetails details);

    void onDeleteMemberResp();

    void onQuitGardenResp();

    void onCancelAdminResp();

    void onSetAdminResp();

    void onSetSuperAdminResp();
}
