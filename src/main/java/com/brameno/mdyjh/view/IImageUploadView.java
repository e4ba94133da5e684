/*
 * Declares callbacks for a token-and-key pair and for an image URL String.
 */
package com.brameno.mdyjh.view;

public interface IImageUploadView {

    void onGetUpdateTokenResp(String token, String key);

    void onUpdateImageResp(String url);
}
