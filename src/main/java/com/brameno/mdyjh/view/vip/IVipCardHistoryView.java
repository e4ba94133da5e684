/*
 * Callbacks delivering the VIP card history list, or a detail-free error.
 */
package com.brameno.mdyjh.view.vip;

import com.brameno.mdyjh.model.vip.VipCardHistory;

import java.util.List;

public interface IVipCardHistoryView {
    void onGetVipCardHistoryListResp(List<VipCardHistory> dataList);
    void onError();
}
