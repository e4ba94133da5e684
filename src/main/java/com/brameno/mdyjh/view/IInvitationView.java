/*
 * Declares one callback that takes a PostUrl together with an int type.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.PostUrl;

public interface IInvitationView {

    void onGetUserPostUrlResp(PostUrl postUrl, int type);
}
