/*
 * Callbacks that deliver NewsDetails or signal an argument-free error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.NewsDetails;

public interface IWebNewsView {

    void onGetNewsDetailResp(NewsDetails newsDetails);

    void onError();

}
