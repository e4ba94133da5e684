/*
 * Extends IImageUploadView with one callback per profile field, plus token, image and error
 * callbacks.
 */
package com.brameno.mdyjh.view;

public interface IUserInfoView extends IImageUploadView {

    /**
     * Both arguments are Strings, so the compiler does not check the refresh-before-access order.
     */
    void onGetUpdateTokenResp(String refreshToken, String accessToken);

    void onUpdateNickNameResp(String nickName);

    void onUpdateBirthdayResp(String birthday);

    void onUpdateSexResp(int gender);

    void onUpdateAreaResp(String provinceName, String cityName, String countyName);

    void onUpdateRealNameResp(String realName);

    void onUpdateImageResp(String imagePath);

    void onUpdateImageError();

    void onUpdateError();

}
