/*
 * Receives audio history lists and single-item updates by position, with identification failures
 * kept apart from other errors.
 */
package com.brameno.mdyjh.view.print;

import com.brameno.mdyjh.model.print.PrinterAudio;

import java.util.List;

public interface IPrinterAudioView {
    void onGetHistoryMsgResp(List<PrinterAudio> printerAudioList);
    void onUpdateAudioResultResp(int position, PrinterAudio printerAudio);
    void onIdentifyError();
    void onError();
}
