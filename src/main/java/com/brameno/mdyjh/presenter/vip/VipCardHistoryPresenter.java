/*
 * Loads one page of a VIP card's history for an IVipCardHistoryView and signs the request with an
 * MD5 of its concatenated fields. The page result goes to onGetVipCardHistoryListResp, and both
 * thrown errors and failed responses go to onError.
 */
package com.brameno.mdyjh.presenter.vip;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.vip.VipCardHistory;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.vip.IVipCardHistoryView;

import java.util.List;

public class VipCardHistoryPresenter extends BasePresenter<IVipCardHistoryView> {

    public VipCardHistoryPresenter(IVipCardHistoryView mvpView) {
        super(mvpView);
    }

    /**
     * Page size is fixed at 10 and is part of both the request and the signature. Fields are
     * joined without separators, so card_id "7", page 2 and rows 10 start the string as "7210".
     * The values are passed to the request in the same order they are appended, with the digest
     * last.
     */
    public void onGetVipCardHistoryList(String card_id, int page_number) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        int rows = 10;
        StringBuilder sign_str = new StringBuilder();
        sign_str.append(card_id)
                .append(page_number)
                .append(rows)
                .append("YOUR_APP_ID")
                .append(timestamp)
                .append("1")
                .append(token);

        addSubscription(AppClient.getApiService().onGetVipCardHistoryList(card_id, page_number, rows, "YOUR_APP_ID",
                timestamp, "1", token, MD5Utils.md5(sign_str.toString())),
                new SubscriberCallBack<List<VipCardHistory>>() {
                    @Override
                    protected void onSuccess(List<VipCardHistory> response) {
                        if (mvpView != null) {
                            mvpView.onGetVipCardHistoryListResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the view is notified. onFailure below skips
                        // the base class and only calls onError on the view.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
