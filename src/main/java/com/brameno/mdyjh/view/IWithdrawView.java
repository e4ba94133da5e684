/*
 * Callbacks for the card check, taxes info, card list, withdraw info and the withdraw itself.
 * Failures go to a general error callback or a withdraw-specific one.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.TaxesInfo;
import com.brameno.mdyjh.model.WithdrawCardDetail;
import com.brameno.mdyjh.model.WithdrawInfo;
import com.brameno.mdyjh.model.WithdrawResp;

public interface IWithdrawView {

    /**
     * Reports the checked card number together with an int type code.
     */
    void onCheckCardResp(String cardNo, int cardType);

    void onGetTaxesInfoReps(TaxesInfo taxesInfo);

    void onGetCardListResp(WithdrawCardDetail withdrawCardDetail);

    void onError();

    void onWithdrawError();

    void onGetWithdrawInfoResp(WithdrawInfo withdrawInfo);

    void onWithDrawResp(WithdrawResp withdrawResp);
}
