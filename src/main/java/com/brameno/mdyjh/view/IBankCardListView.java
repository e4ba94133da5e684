/*
 * Declares callbacks for a WithdrawCardDetail result and for the success or failure of a delete.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.WithdrawCardDetail;

public interface IBankCardListView {

    void onGetCardListResp(WithdrawCardDetail cardDetail);

    void onDeleteBankCardResp();

    void onDeleteBankCardError();
}
