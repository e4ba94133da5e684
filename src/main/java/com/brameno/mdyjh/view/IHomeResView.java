/*
 * Declares an error callback and one that receives a HomeRes list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HomeRes;

import java.util.List;

public interface IHomeResView {

    void onError();

    void onGetResListResp(List<HomeRes> resList);
}
