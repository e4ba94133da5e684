/*
 * Receives template lists, PrinterExcelList entries, one PrinterExcelInfo and a save result for
 * printing, plus image output and two kinds of error.
 */
package com.brameno.mdyjh.view.print;

import com.brameno.mdyjh.model.print.PrinterExcelInfo;
import com.brameno.mdyjh.model.print.PrinterExcelList;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterTemplate;

import java.util.List;

public interface IPrinterExcelView {
    void onGetPrinterTemplateResp(List<PrinterTemplate> printerTemplateList);
    void onGetPrinterExcelListResp(List<PrinterExcelList> printerExcelLists);
    void onGetPrinterExcelInfoResp(PrinterExcelInfo printerExcelInfo);
    void onSavePrinterResp(PrinterSave printerSave);
    void onPrinterError(boolean sign, String message);
    /**
     * Carries the excelImg string along with the same sign and message that onPrinterError takes.
     */
    void onPrinterImageResp(boolean sign, String message, String excelImg);
    void onError();
}
