/*
 * Extends IImageUploadView with callbacks for a token response's path and batch name, an image
 * URL, and an image error.
 */
package com.brameno.mdyjh.view.emqa;

import com.brameno.mdyjh.view.IImageUploadView;

public interface IEMQAWebView extends IImageUploadView {

    void onGetUpdateTokenResp(String path, String fileBatchName);
    void onUpdateImageResp(String url);

    void onUpdateImageError();
}
