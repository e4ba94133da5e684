/*
 * Callbacks for a Talk list, a single Talk from onAskMsgResp, and that request's error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.Talk;

import java.util.List;

public interface ITalkView {

    void onGetTalkListResp(List<Talk> talkList);

    void onAskMsgResp(Talk talk);

    void onAskMsgError();

}
