/*
 * Fetches the SFKList entries for the current user and reports them to the SFK list view.
 * onGetSFKList reads the user's user_id and the access token from MDApplication, signs them with
 * the timestamp and key string by MD5, and registers the call through addSubscription. A
 * successful reply goes to onGetSFKListResp. A thrown error or a failed result both go to the
 * view's onError, with the base error handling run first in the thrown case.
 */
package com.brameno.mdyjh.presenter.xjdh;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.SFKList;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.xjdh.ISFKListView;

import java.util.List;

public class SFKListPresenter extends BasePresenter<ISFKListView> {

    public SFKListPresenter(ISFKListView mvpView){
        super(mvpView);
    }
    public void onGetSFKList(){
        // The value comes from the user_id field of the stored user info and is the first part of
        // the signed text.
        String mobile = MDApplication.getInstance().getUserInfo().user_id;

        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        // Because the user id leads the signed text, the signature changes per user as well as per
        // timestamp.
        String sign = mobile + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetSFKList(UserUtils.formatString(mobile), "YOUR_APP_KEY", timestamp, "1", UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<List<SFKList>>() {
                    @Override
                    protected void onSuccess(List<SFKList> response) {
                        if (mvpView != null) {
                            mvpView.onGetSFKListResp(response);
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
