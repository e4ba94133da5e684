/*
 * Declares callbacks for an HCCreationRes result and an upload key, plus separate image and
 * general error signals.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HCCreationRes;

public interface IHCEditView {

    void onGetHCResResp(HCCreationRes creationRes);

    void onGetUpdateTokenResp(String key);

    void onImageError();

    void onError();
}
