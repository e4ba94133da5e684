/*
 * Declares callbacks for a UserInfoStep, an updated role given as an int, and an error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.UserInfoStep;

public interface IOtherRoleView {

    void onGetInfoStepResp(UserInfoStep userInfoStep);

    void onUpdateUserInfoResp(int role);

    void onError();
}
