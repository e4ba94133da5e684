/*
 * Declares an error callback and one that receives a ResData list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.ResData;

import java.util.List;

public interface IResClassView {

    void onError();

    void onGetResDataList(List<ResData> dataList);
}
