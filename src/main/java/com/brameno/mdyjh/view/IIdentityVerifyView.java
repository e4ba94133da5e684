/*
 * Declares callbacks for a VerifyCode result and a VerifyResult, plus an argument-less error
 * callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.VerifyCode;
import com.brameno.mdyjh.model.VerifyResult;

public interface IIdentityVerifyView {

    void onGetVerifyResult(VerifyCode verifyCode);

    void onIdentityVerifyResp(VerifyResult verifyResult);

    void onError();
}
