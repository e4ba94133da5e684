/*
 * Callbacks for the save, real-name and code results, plus three error callbacks; only
 * onSaveAlipayError carries a message.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.RealUserInfo;

public interface IWithdrawBindView {

    void onSaveAlipayResp();

    void onSaveAlipayError(String error);

    void onError();

    void onGetRealNameResp(RealUserInfo realUserInfo);

    void onGetCodeResp(LoginCode loginCode);

    void onGetCodeError();

}
