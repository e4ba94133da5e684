/*
 * Callbacks for the VIP card screen: card list, card history, a garden name after a card choice,
 * or an error.
 */
package com.brameno.mdyjh.view.vip;

import com.brameno.mdyjh.model.vip.VipCard;
import com.brameno.mdyjh.model.vip.VipCardHistory;

import java.util.List;

public interface IVIPCardView {
    void onGetCardListResp(List<VipCard> dataList);
    void onGetVipCardHistoryListResp(List<VipCardHistory> dataList);
    void onSendChooseCardResp(String garden_name);
    void onError();
}
