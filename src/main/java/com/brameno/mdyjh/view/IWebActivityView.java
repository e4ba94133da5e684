/*
 * Callbacks that deliver HomeActivityDetails or signal an argument-free error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.HomeActivityDetails;

public interface IWebActivityView {

    void onGetDetailResp(HomeActivityDetails homeActivityDetails);

    void onError();

}
