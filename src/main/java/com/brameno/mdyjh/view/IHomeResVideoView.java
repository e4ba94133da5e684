/*
 * Declares an error callback and onGetVideoListResp, which receives a HomeRes list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HomeRes;

import java.util.List;

public interface IHomeResVideoView {

    void onError();

    void onGetVideoListResp(List<HomeRes> resList);
}
