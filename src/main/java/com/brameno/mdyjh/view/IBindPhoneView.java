/*
 * Declares success and error callbacks for phone-code, check, bind and change steps. The check,
 * bind and change results each pass the phone number back as a String.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.Token;

public interface IBindPhoneView {

    void onGetPhoneCodeResp(LoginCode loginCode);

    void onGetPhoneCodeError();

    void onCheckPhoneResp(String code, String phone);

    void onBindPhoneResp(String phone);

    void onChangePhoneResp(Token token, String phone);

    void onChangePhoneError();
}
