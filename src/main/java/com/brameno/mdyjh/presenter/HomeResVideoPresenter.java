/*
 * Fetches the featured video list for one resource id and passes it to IHomeResVideoView. It signs
 * user id, res_id, appid, timestamp, device type and session token as one MD5 string, in the same
 * order as the request arguments. Business failures and transport errors both go to
 * mvpView.onError.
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
import com.brameno.mdyjh.view.IHomeResVideoView;

import java.util.List;

public class HomeResVideoPresenter extends BasePresenter<IHomeResVideoView> {

    public HomeResVideoPresenter(IHomeResVideoView mvpView){
        super(mvpView);
    }

    /**
     * 获取精彩视频
     *
     */
    public void onGetVideoList(String res_id){
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // res_id is used as given; if it is null, string concatenation adds the text "null" to the
        // signed string.
        String sign = user_id + res_id + "YOUR_APP_ID" + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetPreVideoList(user_id, res_id, "YOUR_APP_ID", timestamp,
                "1", token, sign), new SubscriberCallBack<List<HomeRes>>() {
            @Override
            protected void onSuccess(List<HomeRes> data) {
                if( mvpView != null ){
                    mvpView.onGetVideoListResp(data);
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
                // The base handling runs before the view's onError, as in the other list
                // presenters.
                super.onError(e);
                if( mvpView != null ){
                    mvpView.onError();
                }
            }
        });
    }
}
