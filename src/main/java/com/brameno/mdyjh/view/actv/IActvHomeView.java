/*
 * Callbacks that deliver an ActvHistoryList or signal that request's error.
 */
package com.brameno.mdyjh.view.actv;

import com.brameno.mdyjh.model.actv.ActvHistoryList;

public interface IActvHomeView {

    void onGetActvHistoryResp(ActvHistoryList actvHistoryList);

    void onGetActvHistoryRespError();

}
