/*
 * Declares one callback that receives a list of PrinterFrame items.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.print.PrinterFrame;

import java.util.List;

public interface IFrameView {

    void onGetFrameListResp(List<PrinterFrame> frameList);
}
