/*
 * Delivers a WXToken, a WXUserInfo and a login Token to a view, plus one error callback that takes
 * no arguments.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.WXToken;
import com.brameno.mdyjh.model.WXUserInfo;

public interface IWXEntryView {

    void onGetWXTokenResp(WXToken wxToken);

    void onGetWXUserMsgResp(WXUserInfo wxUserInfo);

    void onLoginResp(Token token);

    void onError();

}
