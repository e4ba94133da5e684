/*
 * One callback receives a StartInfo; the other signals an error without details.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.StartInfo;

public interface IStartView {

    void onGetStartInfoResp(StartInfo startInfo);

    void onError();

}
