/*
 * Delivers PrinterRes items and PrinterResMenu entries, plus an error signal that carries no
 * details.
 */
package com.brameno.mdyjh.view.print;

import com.brameno.mdyjh.model.print.PrinterRes;
import com.brameno.mdyjh.model.print.PrinterResMenu;

import java.util.List;

public interface IPrinterResView {
    void onGetPrinterResListResp(List<PrinterRes> printerResList);
    void onGetPrinterResMenuResp(List<PrinterResMenu> printerResMenuList);
    void onError();
}
