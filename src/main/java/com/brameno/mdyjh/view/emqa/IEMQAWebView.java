package com.brameno.mdyjh.view.emqa;

/**
 * onUpdateImageError takes no arguments, while the token callback supplies a path and a
 * fileBatchName.
 */
public interface IEMQAWebView {

    void onGetUpdateTokenResp(String path, String fileBatchName);
    void onUpdateImageResp(String url);

    void onUpdateImageError();
}
