package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.UsefulRes;

import java.util.List;

/**
 * The useful resources tab: its sections, or an error.
 */
public interface IUsefulResView {

    void onError();

    void onGetDataListResp(List<UsefulRes> dataList);
}
