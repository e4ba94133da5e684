/*
 * Declares an error callback and one that receives a HomeActivity list.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HomeActivity;

import java.util.List;

public interface IHomeActivityView {

    void onError();

    void onGetActivityListResp(List<HomeActivity> resList);
}
