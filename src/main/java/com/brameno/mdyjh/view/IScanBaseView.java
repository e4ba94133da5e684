/*
 * Declares result callbacks for a view: one takes a ScanResult list, and two signal errors with no
 * arguments.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.ScanResult;

import java.util.List;

public interface IScanBaseView {

    void onScanPictureResp(List<ScanResult> scanResultList);

    void onError();

    void onScanError();

}
