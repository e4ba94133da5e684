/*
 * Declares callbacks for an upload token and key, an image URL, and feedback submission, each with
 * its error form where declared.
 */
package com.brameno.mdyjh.view;

public interface IFeedbackView {

    void onGetUpdateTokenResp(String token, String key);

    void onUpdateImageResp(String url);

    void onUpdateImageError();

    void onFeedbackResp();

    void onFeedbackError();
}
