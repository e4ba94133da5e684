/*
 * Fetches one page of resources for a knowledge id, ten items per page. It signs the request with
 * the session token and passes either the list or an error to the view.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResData;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IResClassView;

import java.util.List;

public class ResClassPresenter extends BasePresenter<IResClassView> {

    public ResClassPresenter(IResClassView mvpView) {
        super(mvpView);
    }

    public void getResDataList(String knowledgeid, int pagenumber) {
        // The page size appears twice: as the text "10" in the sign and as the int 10 in the call.
        // Changing one without the other makes the signed value differ from what is sent.
        String pagesize = "10";
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // For example, knowledgeid "k" and page 2 give "k210" + app id + timestamp + "1" + token.
        // The token sits last in the sign, though the call passes it before the app id.
        String parameters = knowledgeid + pagenumber + pagesize + "YOUR_APP_ID" + timestamp +
                "1" + token;
        addSubscription(AppClient.getApiService().onGetResDataList(knowledgeid, pagenumber, 10, token,
                "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(parameters)), new SubscriberCallBack<List<ResData>>() {
            @Override
            protected void onSuccess(List<ResData> datas) {
                if (mvpView != null) {
                    mvpView.onGetResDataList(datas);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            // A server-side failure reaches the view the same way as a transport error, through
            // the argument-less onError.
            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }
}
