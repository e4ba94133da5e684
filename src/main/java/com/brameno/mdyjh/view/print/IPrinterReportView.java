/*
 * Delivers a list of PrinterReport entries or a single PrinterReportResp result, or a bare error
 * signal with no details.
 */
package com.brameno.mdyjh.view.print;

import com.brameno.mdyjh.model.print.PrinterReport;
import com.brameno.mdyjh.model.print.PrinterReportResp;

import java.util.List;

public interface IPrinterReportView {
    void onGetPrinterReportList(List<PrinterReport> templateDatas);
    void onPrinterReportResp(PrinterReportResp printerReportResp);
    void onError();
}
