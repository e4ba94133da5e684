/*
 * Declares success and error callbacks for three steps: code request, verify and login. The verify
 * and login errors carry a String error code.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.Token;

public interface IPhoneLoginView {
    void onGetLoginCodeError();
    void onGetLoginCodeResp(LoginCode loginCode);
    void onVerifyError(String errorCode);
    void onVerifyResp();
    void onLoginError(String errorCode);
    void onLoginResp(Token token);
}
