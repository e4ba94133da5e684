/*
 * Declares a callback for a PreschoolLive list and an argument-less error callback.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.PreschoolLive;

import java.util.List;

public interface INetPreschoolView {

    void onGetDataListResp(List<PreschoolLive> dataList);

    void onError();
}
