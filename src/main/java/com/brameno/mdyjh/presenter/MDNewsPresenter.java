/*
 * Fetches the news list and hands it to the view, reporting any error or server failure through
 * onError(). The request reads no user id or token, so it depends on no user state.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.MDNewsList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IMDNewsView;

import java.util.List;

public class MDNewsPresenter extends BasePresenter<IMDNewsView> {

    public MDNewsPresenter(IMDNewsView mvpView) {
        super(mvpView);
    }

    public void onGetNewsList() {
        String timeStamp = SystemUtils.getTimestamp();
        // The sign covers only the app id, timestamp and device type "1", in request-argument
        // order, with a fresh timestamp for each call.
        String signOrigin = "YOUR_APP_ID" + timeStamp + "1";
        String md5Sign = MD5Utils.md5(signOrigin);
        addSubscription(AppClient.getApiService().onGetMDNewsList("YOUR_APP_ID", timeStamp, "1", md5Sign),
                new SubscriberCallBack<List<MDNewsList>>() {
                    @Override
                    protected void onSuccess(List<MDNewsList> response) {
                        if (mvpView != null) {
                            mvpView.onGetNewsListResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base handling runs first. Both this path and onFailure end in the same
                        // argument-free view callback.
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
