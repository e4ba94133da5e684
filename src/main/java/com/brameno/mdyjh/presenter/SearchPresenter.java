/*
 * Runs two signed searches for the search screen: kindergartens by name, page by page, and
 * districts by name. Each builds an MD5 sign from its request fields plus the app id, a fresh
 * timestamp, the literal "1" and the login token, then subscribes through addSubscription. Both
 * searches report every error or rejected answer through the same onGetGardenRespError, so that
 * callback alone does not show which search failed.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.ISearchView;

import java.util.List;

/**
 * 搜索幼儿园、搜索地区
 */
public class SearchPresenter extends BasePresenter<ISearchView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public SearchPresenter(ISearchView mvpView) {
        super(mvpView);
    }

    public void onSearchGarden(String kindergarten_name, int pageNumber) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // Pages are fixed at ten rows. pageNumber is passed through unchanged, so the caller
        // decides whether counting starts at 0 or 1.
        int pageSize = 10;
        // The fields are joined with no separator, in the same order as the call's arguments. For
        // user "7", name "sun" and page 2, the text starts "7sun102": the name, then pageSize 10,
        // then pageNumber 2.
        String sign = MD5Utils.md5(user_id + kindergarten_name + pageSize + pageNumber + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onSearchGarden(user_id, kindergarten_name, pageSize, pageNumber, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<List<Garden>>() {
                    @Override
                    protected void onSuccess(List<Garden> data) {
                        if (mvpView != null) {
                            mvpView.onGetGardenResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first; then a transport error is reported the
                        // same way as a rejected answer below.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onGetGardenRespError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onGetGardenRespError();
                        }
                    }
                });
    }

    public void onSearchGardenArea(String district_name) {
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // The district search sends no user id, so its sign starts with the district name and ends
        // with the token.
        String sign = MD5Utils.md5(district_name + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onSearchGardenArea(district_name, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<List<GardenDistrict>>() {
                    @Override
                    protected void onSuccess(List<GardenDistrict> data) {
                        if (mvpView != null) {
                            // The district list has its own success callback but shares the error
                            // callback with the kindergarten search.
                            mvpView.onGetGardenDistrictResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onGetGardenRespError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onGetGardenRespError();
                        }
                    }
                });
    }
}
