/*
 * Callbacks that deliver an ActvWareResp or signal an argument-free error.
 */
package com.brameno.mdyjh.view.actv;

import com.brameno.mdyjh.model.actv.ActvWareResp;

public interface IActvHistoryView {

    void onGetActvHistoryDetail(ActvWareResp actvWareResp);

    void onError();

}
