/*
 * Callbacks that deliver a TicketInfo list or signal an argument-free error.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.TicketInfo;

import java.util.List;

public interface ITicketsPrinterView {

    void onGetResListResp(List<TicketInfo> ticketInfoList);

    void onError();

}
