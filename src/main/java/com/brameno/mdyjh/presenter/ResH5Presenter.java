/*
 * Loads a resource's details and records an approval for a news item, each through a signed call
 * on AppClient's API service whose reply goes to an IResH5View. Both methods take the token and
 * user id from MDApplication and a fresh timestamp, concatenate the id, user id, app id,
 * timestamp, device type "1" and token, hash that with MD5Utils.md5, and register the request with
 * addSubscription. Every view call is skipped when mvpView is null.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResH5Details;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResH5View;

public class ResH5Presenter extends BasePresenter<IResH5View> {

    public ResH5Presenter(IResH5View mvpView) {
        super(mvpView);
    }

    public void onGetResDetails(String res_id){
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id =  MDApplication.getInstance().getUserInfo().user_id;
        // The order of the parts fixes the hash: with res_id "12", user_id "7", timestamp "900"
        // and token "tk" the signed string is "127YOUR_APP_ID9001tk". The same timestamp and "1"
        // must also go into the request.
        final String waitSign = res_id + user_id + "YOUR_APP_ID" + timestamp +  "1" + token;

        // The signature covers the raw user_id and token, while the request sends them through
        // UserUtils.formatString.
        addSubscription(AppClient.getApiService().onGetResH5Details(res_id, UserUtils.formatString(user_id), "YOUR_APP_ID",
                timestamp, "1", UserUtils.formatString(token), MD5Utils.md5(waitSign)),
                new SubscriberCallBack<ResH5Details>() {
                    @Override
                    protected void onSuccess(ResH5Details response) {
                        if( mvpView != null){
                            mvpView.onGetResDetailsResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base class's error handling first, then tells the view. A
                        // failure reply reaching onFailure gets the same onError call.
                        super.onError(e);
                        if( mvpView != null){
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null){
                            mvpView.onError();
                        }
                    }
                });
    }

    public void onApprove(String news_id){
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id =  MDApplication.getInstance().getUserInfo().user_id;
        final String waitSign = news_id + user_id + "YOUR_APP_ID" + timestamp +  "1" + token;

        // Unlike the details request, user_id and token go out unchanged here. Only a successful
        // reply reaches the view: errors stop at the base class and failure replies do nothing.
        addSubscription(AppClient.getApiService().onResApprove(news_id, user_id, "YOUR_APP_ID", timestamp,
                "1", token, MD5Utils.md5(waitSign)), new SubscriberCallBack<Approve>() {
            @Override
            protected void onSuccess(Approve response) {
                if( mvpView != null){
                    mvpView.onApproveResp(response);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
            @Override
            protected void onFailure(ResultResponse response) {

            }
        });
    }
}
