/*
 * Fetches one page of teaching resources for a sort id on behalf of the logged-in user and hands
 * the list to the view. The request is signed with an MD5 of its parameters plus the session
 * token. Every error or server failure reaches the view as onError().
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IHomeTeachResView;

import java.util.List;

public class HomeTeachResPresenter extends BasePresenter<IHomeTeachResView> {

    public HomeTeachResPresenter(IHomeTeachResView mvpView) {
        super(mvpView);
    }

    public void onGetResList(String sortId, int pageNum) {
        // Page size is fixed at 10 here and goes into both the sign and the request, so the two
        // stay in step only if they change together.
        final int pageSize = 10;
        String timeStamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String sysVersion = SystemUtils.getSystemVersion();
        String appVersion = SystemUtils.getAppVersion();
        // Because userId is a String, the ints are appended as decimal text: pageNum 2 with
        // pageSize 10 adds "210" after the sort id. The parts are joined in request-argument
        // order.
        String signOrigin = userId + sortId + pageNum + pageSize + "YOUR_APP_ID" + timeStamp + "1" +
            token + appVersion + sysVersion;
        String md5Sign = MD5Utils.md5(signOrigin);
        addSubscription(AppClient.getApiService().onGetTeachResListRadom(userId, sortId, pageNum, pageSize, "YOUR_APP_ID",
                timeStamp, "1", token, appVersion, sysVersion, md5Sign),
                new SubscriberCallBack<List<HomeRes>>() {
                    @Override
                    protected void onSuccess(List<HomeRes> response) {
                        if (mvpView != null) {
                            mvpView.onGetResListResp(response);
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
