/*
 * Declares the same two callbacks as IHomeResView: an error signal and a HomeRes list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HomeRes;

import java.util.List;

public interface IHomeTeachResView {

    void onError();

    void onGetResListResp(List<HomeRes> resList);
}
