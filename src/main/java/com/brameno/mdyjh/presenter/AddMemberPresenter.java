/*
 * Requests two AddCode results from the API service for the signed-in user and a given
 * kindergarten id, and passes each to the attached view. Both methods read user_id from
 * MDApplication, sign the request with an MD5 digest of the fields joined together, and give the
 * resulting observable to addSubscription with a SubscriberCallBack. Only successes reach the
 * view; failures and errors stop at the callback.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.AddCode;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IAddMemberView;

public class AddMemberPresenter extends BasePresenter<IAddMemberView> {
    public AddMemberPresenter(IAddMemberView mvpView) {
        super(mvpView);
    }

    public void onGetAddCode(String kindergarten_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // The digest input is user_id, kindergarten_id, app id, timestamp and device type "1"
        // joined with no separator. For example, user "7", kindergarten "3" and timestamp "123"
        // give "73YOUR_APP_ID1231". Changing the order or any value changes verify.
        String verifyParams = user_id + kindergarten_id + "YOUR_APP_ID" + timestamp + "1";
        String verify = MD5Utils.md5(verifyParams);

        addSubscription(AppClient.getApiService().onGetAddCode(user_id, kindergarten_id, "YOUR_APP_ID", timestamp,
                "1", verify), new SubscriberCallBack<AddCode>() {
            @Override
            protected void onSuccess(AddCode response) {
                // The view is notified only while mvpView is non-null.
                if (null != mvpView) {
                    mvpView.onGetAddCodeResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    public void onGetAddPost(String kindergarten_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // Signed exactly as in onGetAddCode; only the endpoint and the view callback differ.
        String verifyParams = user_id + kindergarten_id + "YOUR_APP_ID" + timestamp + "1";
        String verify = MD5Utils.md5(verifyParams);

        addSubscription(AppClient.getApiService().onGetAddPost(user_id, kindergarten_id, "YOUR_APP_ID", timestamp,
                "1", verify), new SubscriberCallBack<AddCode>() {
            @Override
            protected void onSuccess(AddCode response) {
                if (null != mvpView) {
                    mvpView.onGetAddPostResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
