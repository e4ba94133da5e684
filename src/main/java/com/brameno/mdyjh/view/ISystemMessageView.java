/*
 * Callbacks for a UserMessage list, an argument-free onSetAllReadResp acknowledgement, and an
 * error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.UserMessage;

import java.util.List;

public interface ISystemMessageView {

    void onGetMessageResp(List<UserMessage> userMessages);

    void onSetAllReadResp();

    void onError();

}
