/*
 * Receives the results of building a label: template lists, a frame, content, sticker lists and
 * menus, a save result, an edited sticker image and printed image output.
 */
package com.brameno.mdyjh.view.print;

import com.brameno.mdyjh.model.StickerMenu;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.print.PrinterTemplate;

import java.util.List;

public interface IPrinterLabelView {
    /**
     * The int type comes back together with the template list.
     */
    void onGetPrinterTemplateResp(List<PrinterTemplate> printerTemplateList, int type);
    void onGetPrinterFrameResp(PrinterFrame printerFrame);
    void onGetPrinterContentResp(PrinterContent printerContent);
    void onGetStickerListResp(List<PrinterSticker> printerStickerList);
    void onGetStickerMenuResp(List<StickerMenu> list);
    void onSavePrinterResp(PrinterSave printerSave);
    /**
     * Like onGetPrinterTemplateResp, this takes an int type next to its data.
     */
    void onEditStickerImageResp(int type, String stickerImg);
    void onPrinterError(boolean sign, String message);
    /**
     * Adds the label string to the sign and message that onPrinterError carries.
     */
    void onPrinterImageResp(boolean sign, String message, String label);
    void onError();
}
