/*
 * Fetches one page of video resources of a given preview type for the logged-in user and passes
 * the list to the view. Every error or server failure is reported as onError().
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
import com.brameno.mdyjh.view.IHomeVideoView;

import java.util.List;

public class HomeVideoPresenter extends BasePresenter<IHomeVideoView> {

    public HomeVideoPresenter(IHomeVideoView mvpView) {
        super(mvpView);
    }

    public void onGetResList(int previewType, int pageNum) {
        final int pageSize = 10;
        String timeStamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        // Because userId is a String, previewType, pageNum and pageSize are appended as text: type
        // 1, page 3 and size 10 give "1310" after the user id. Unlike the teaching list, no app or
        // system version enters the sign or the request.
        String signOrigin = userId + previewType + pageNum + pageSize + "YOUR_APP_ID" + timeStamp +
                "1" + token;
        String md5Sign = MD5Utils.md5(signOrigin);
        addSubscription(AppClient.getApiService().onGetVideoResList(userId, previewType, pageNum, pageSize,
                "YOUR_APP_ID", timeStamp, "1", token, md5Sign),
                new SubscriberCallBack<List<HomeRes>>() {
                    @Override
                    protected void onSuccess(List<HomeRes> response) {
                        // The list is forwarded only while a view is attached; otherwise it is
                        // dropped.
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
