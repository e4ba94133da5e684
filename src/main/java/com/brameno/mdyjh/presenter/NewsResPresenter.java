/*
 * Loads one page of news items for a category. getNewsResList signs the type id, page number, a
 * fixed page size of 10, the token, the app id, the timestamp and device type "1" with MD5. It
 * passes the Dynamics list to the view. Errors and failure responses both call the view's onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Dynamics;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.INewsResView;

import java.util.List;

/**
 * 资讯分类内容
 */
public class NewsResPresenter extends BasePresenter<INewsResView> {
    /**
     * Sent as appid and hashed into the sign after the token.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public NewsResPresenter(INewsResView mvpView) {
        super(mvpView);
    }

    public void getNewsResList(String type_id, int pageNumber) {
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        int pageSize = 10;
        // type_id is a String, so the numbers are appended as text: type "3", page 2 and size 10
        // start the input as "3210". A null type_id would enter as "null".
        String sign = MD5Utils.md5(type_id + pageNumber + pageSize + token + APP_ID + timestamp + "1");
        addSubscription(AppClient.getApiService().onGetNewsResList(type_id, pageNumber, pageSize, token, APP_ID, timestamp, "1", sign),
                new SubscriberCallBack<List<Dynamics>>() {
                    @Override
                    protected void onSuccess(List<Dynamics> data) {
                        if (mvpView != null) {
                            mvpView.onGetNewsResList(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs before the view is told.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        // Same view call as for a thrown error, so the view cannot tell the two
                        // cases apart.
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
