/*
 * Pages through the user's browsing history in two lists, news items and shop items, with one
 * signed request per page. Both methods build the sign the same way and differ only in endpoint
 * and result type. Both send every error or rejected answer to onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.ShopHistory;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IUserHistoryView;

import java.util.List;

/**
 * 浏览记录：资讯与商品
 */
public class UserHistoryPresenter extends BasePresenter<IUserHistoryView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public UserHistoryPresenter(IUserHistoryView mvpView) {
        super(mvpView);
    }

    public void getNewsHistoryList(int pageNumber) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // Ten rows per page; pageNumber is passed through unchanged.
        int pageSize = 10;
        // Here pageNumber comes before pageSize, in both the sign and the call. For page 3 the
        // user id is followed by "310", then the app id, timestamp, "1" and token.
        String sign = MD5Utils.md5(user_id + pageNumber + pageSize + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetNewsHistoryList(user_id, pageNumber, pageSize, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<List<HomeRes>>() {
                    @Override
                    protected void onSuccess(List<HomeRes> data) {
                        if (mvpView != null) {
                            mvpView.onGetNewsHistoryListResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs before the view hears of the error.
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

    public void getShopHistoryList(int pageNumber) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        int pageSize = 10;
        // Same field order as the news sign, so page 3 again yields the user id followed by "310".
        String sign = MD5Utils.md5(user_id + pageNumber + pageSize + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetShopHistoryList(user_id, pageNumber, pageSize, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<List<ShopHistory>>() {
                    @Override
                    protected void onSuccess(List<ShopHistory> data) {
                        if (mvpView != null) {
                            // The page is handed on as received; an empty list can mean there are
                            // no more pages.
                            mvpView.onGetShopHistoryListResp(data);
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
