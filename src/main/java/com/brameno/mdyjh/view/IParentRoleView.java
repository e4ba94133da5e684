/*
 * Declares callbacks for a UserInfoStep, an update tagged with an int type and a UserInfoStep, and
 * an error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.UserInfoStep;

public interface IParentRoleView {

    void onGetInfoStepResp(UserInfoStep userInfoStep);

    void onUpdateChildInfoResp(int type, UserInfoStep userInfoStep);

    void onError();
}
