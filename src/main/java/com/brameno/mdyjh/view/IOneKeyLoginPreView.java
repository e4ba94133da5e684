/*
 * Declares a callback that receives a Token and an argument-less error callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Token;

public interface IOneKeyLoginPreView {

    void onGetOneKeyLoginResp(Token token);

    void onError();
}
