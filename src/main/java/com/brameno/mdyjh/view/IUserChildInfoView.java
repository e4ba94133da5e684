/*
 * Extends IImageUploadView with callbacks for child detail, child and image updates, token refresh
 * and errors.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.UserChildInfoDetail;

public interface IUserChildInfoView extends IImageUploadView {

    void onGetChildInfoDetailResp(UserChildInfoDetail userChildInfoDetail);

    void onError();

    void onUpdateChildInfoResp();

    void onUpdateImageResp(String imagePath);

    void onUpdateImageError();

    void onGetUpdateTokenResp(String refreshToken, String accessToken);

}
