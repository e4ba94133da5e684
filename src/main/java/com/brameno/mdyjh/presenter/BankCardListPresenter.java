/*
 * Lists the signed-in user's withdrawal bank cards and deletes one by id. Both requests take
 * user_id from MDApplication and sign with the MD5 of user_id, the card id when deleting, app id,
 * timestamp, device type "1", and the app and system versions. Listing reports only success to the
 * view, while deletion reports success and both kinds of failure.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.WithdrawCardDetail;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IBankCardListView;

public class BankCardListPresenter extends BasePresenter<IBankCardListView> {
    public BankCardListPresenter(IBankCardListView mvpView) {
        super(mvpView);
    }


    public void onGetCardList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();

        // For example, user "7", timestamp "123" and versions "2.0" and "10" give
        // "7YOUR_APP_ID12312.010" as the digest input.
        String verifyParams = user_id + "YOUR_APP_ID" + timestamp + "1" +
                reg_app_version + reg_sys_version;
        String verify = MD5Utils.md5(verifyParams);
        addSubscription(AppClient.getApiService().onGetBankCardList(user_id, "YOUR_APP_ID", timestamp,
                "1", reg_app_version, reg_sys_version, verify), new SubscriberCallBack<WithdrawCardDetail>() {
            @Override
            protected void onSuccess(WithdrawCardDetail response) {
                if (null != mvpView) {
                    mvpView.onGetCardListResp(response);
                }
            }

            // A failure response is absorbed here, and errors go only to the base callback, so the
            // view gets no call when the list cannot be loaded.
            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void onDeleteCard(String card_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();

        // card_id sits between user_id and the app id; this is the one change from the list
        // request's digest.
        String verifyParams = user_id + card_id + "YOUR_APP_ID" + timestamp + "1" +
                reg_app_version + reg_sys_version;
        String verify = MD5Utils.md5(verifyParams);
        addSubscription(AppClient.getApiService().onDeleteBankCard(user_id, card_id, "YOUR_APP_ID", timestamp,
                "1",reg_app_version, reg_sys_version, verify), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                if (null != mvpView) {
                    // onDeleteBankCardResp takes no arguments, so the view learns only that the
                    // delete succeeded, not the new list.
                    mvpView.onDeleteBankCardResp();
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (null != mvpView) {
                    mvpView.onDeleteBankCardError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (null != mvpView) {
                    mvpView.onDeleteBankCardError();
                }
            }
        });
    }
}
