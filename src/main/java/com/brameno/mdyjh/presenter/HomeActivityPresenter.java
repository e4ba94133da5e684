/*
 * Fetches one page of home-screen activities, ten per page, and hands the list to
 * IHomeActivityView. The request is signed with the MD5 of user id, page number, page size, appid,
 * timestamp, device type, session token, app version and OS version, joined in that order.
 * Business failures and transport errors both end in mvpView.onError, the latter after the base
 * callback's handling.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HomeActivity;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IHomeActivityView;

import java.util.List;

public class HomeActivityPresenter extends BasePresenter<IHomeActivityView> {

    public HomeActivityPresenter(IHomeActivityView mvpView) {
        super(mvpView);
    }

    /**
     * 获取活动列表
     * @param pageNumber
     */
    public void onGetActivityList(int pageNumber){
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String system_version = SystemUtils.getSystemVersion();
        // pageSize is text so it can be concatenated into the signature, and it is parsed back to
        // the int 10 for the request. Values are joined without separators: user id "5", page 2
        // and size "10" begin the string as "5210".
        String pageSize = "10";
        String sign = user_id + pageNumber + pageSize + "YOUR_APP_ID" + timestamp + "1" + token + app_version
                + system_version;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetActivityList(user_id, pageNumber, Integer.parseInt(pageSize),
                "YOUR_APP_ID", timestamp, "1", token, app_version, system_version, sign),
                new SubscriberCallBack<List<HomeActivity>>() {
            @Override
            protected void onSuccess(List<HomeActivity> data) {
                if( mvpView != null ){
                    mvpView.onGetActivityListResp(data);
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if( mvpView != null ){
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Base handling runs first, then the view is told, the same way a business failure
                // is.
                super.onError(e);
                if( mvpView != null ){
                    mvpView.onError();
                }
            }
        });
    }

}
