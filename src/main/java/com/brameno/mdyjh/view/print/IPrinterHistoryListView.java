/*
 * Separates a failed delete from other errors, and reports a finished delete without passing any
 * data.
 */
package com.brameno.mdyjh.view.print;

import com.brameno.mdyjh.model.print.PrinterHistoryList;

import java.util.List;

public interface IPrinterHistoryListView {
    void onError();
    void onDeleteError();
    void onDeleteHistoryResp();
    void onGetPrinterHistoryList(List<PrinterHistoryList> printerHistoryLists);
}
