/*
 * Loads one page of expert hall series for a page number and passes the list to an
 * IExpertHallSeriesListView, or calls onError on a thrown error or failed response. The request
 * carries the token but no user id, and is signed with an MD5 of its fields joined in order.
 */
package com.brameno.mdyjh.presenter.expert;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.expert.ExpertHallSeries;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertHallSeriesListView;

import java.util.List;

public class ExpertHallSeriesListPresenter extends BasePresenter<IExpertHallSeriesListView>  {

    public ExpertHallSeriesListPresenter(IExpertHallSeriesListView mvpView) {
        super(mvpView);
    }

    public void onGetSeriesList(int page_number){
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // String.valueOf makes the whole expression string concatenation, so 10 and 2 are appended
        // as text. Page 3 yields "3102" before the app id, timestamp, "1" and token, whereas
        // page_number + 10 + 2 without it would add up to the number 15.
        String preMd5Parm = String.valueOf(page_number)
                            + 10
                            + 2
                            + "YOUR_APP_ID"
                            + timestamp
                            + "1"
                            + token;
        // The literals 10 and 2 sent here must stay equal to the ones in the signing string above,
        // or the hash will not match the arguments.
        addSubscription(AppClient.getApiService().onGetSeriesList(
                page_number,
                10,
                2,
                "YOUR_APP_ID",
                timestamp,
                "1",
                UserUtils.formatString(token),
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<List<ExpertHallSeries>>() {
            @Override
            protected void onSuccess(List<ExpertHallSeries> list) {
                if(mvpView != null) {
                        mvpView.onGetSeriesListResp(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) {
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if(mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }
}
