/*
 * Declares eight callbacks. Four receive RealUserInfo, BankInfo or LoginCode results, and the
 * others are argument-less success and error signals. The bank-name result also passes a boolean
 * isFromCard.
 */
package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.BankInfo;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.RealUserInfo;

public interface IBankCardAddView {

    void onGetRealNameResp(RealUserInfo userInfo);

    /**
     * isFromCard tells the implementer which of two paths produced the same BankInfo result; the
     * caller sets its meaning.
     */
    void onGetBankNameResp(BankInfo bankInfo, boolean isFromCard);

    void onGetBankNameError();

    void onGetCodeResp(LoginCode loginCode);

    void onGetCodeError();

    void onSaveBankCardResp();

    void onError();

    void saveError();
}
