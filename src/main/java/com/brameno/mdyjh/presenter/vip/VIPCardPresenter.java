/*
 * Fetches the signed-in user's VIP card list, records which card the user picks, and pages through
 * a card's history, passing each result to an IVIPCardView. Each request reads a fresh timestamp,
 * builds a signature string, MD5-hashes it and registers the call through addSubscription with a
 * callback. Success goes to a view method specific to the request. Transport errors and failed
 * responses both end in the view's single onError.
 */
package com.brameno.mdyjh.presenter.vip;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.vip.VipCard;
import com.brameno.mdyjh.model.vip.VipCardHistory;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.vip.IVIPCardView;

import java.util.HashMap;
import java.util.List;

public class VIPCardPresenter extends BasePresenter<IVIPCardView> {

    public VIPCardPresenter(IVIPCardView mvpView) {
        super(mvpView);
    }

    /**
     * Needs a logged-in user, since user_id is read from the application's user info. The
     * signature is user_id, app id, timestamp, the literal "1" and token joined with no separator,
     * so reordering the appends changes the digest sent as the last argument.
     */
    public void onGetCardList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        StringBuilder sign_str = new StringBuilder();
        sign_str.append(user_id)
                .append("YOUR_APP_ID")
                .append(timestamp)
                .append("1")
                .append(token);

        addSubscription(AppClient.getApiService().onGetCardList(user_id, "YOUR_APP_ID", timestamp, "1",
                token, MD5Utils.md5(sign_str.toString())), new SubscriberCallBack<List<VipCard>>(){

            @Override
            protected void onSuccess(List<VipCard> response) {
                // A null view field drops the result instead of throwing.
                if (mvpView != null) {
                    mvpView.onGetCardListResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Base-class error handling runs first, then the view is told. A failure response
                // skips the base class and only notifies the view.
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

    /**
     * card_name is final so the anonymous callback can capture it. It is not sent to the server,
     * only echoed back to the view on success.
     */
    public void onSendChooseCard(String card_id, final String card_name) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("card_id", card_id);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");

        // Unlike the list calls, the signature comes from UserUtils.getPostSign over the param
        // map. The token is neither in the map nor among the request arguments.
        String sign_str = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onSendChooseCard(user_id, card_id, timestamp,
                "YOUR_APP_ID", "1", MD5Utils.md5(sign_str)), new SubscriberCallBack<ResultResponse>() {

                @Override
                protected void onSuccess(ResultResponse response) {
                    if (mvpView != null) {
                        // The ResultResponse body is ignored; any success is reported as the
                        // chosen card's name.
                        mvpView.onSendChooseCardResp(card_name);
                    }
                }

                @Override
                public void onError(Throwable e) {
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

    /**
     * Same request and callbacks as VipCardHistoryPresenter, but reporting to this presenter's
     * view. Pages are fixed at 10 rows. Numbers are appended as decimal text with no separator:
     * card_id "7" and page 2 give "7210", followed by the app id, timestamp, "1" and token.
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
