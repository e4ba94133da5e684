/*
 * Fetches the member list of one kindergarten and hands the GardenMemberListResp to the view. The
 * sign is the concatenation of user id, kindergarten id, app id, timestamp and device type "1". It
 * is hashed with MD5 inside the request call.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.GardenMemberListResp;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IMemberListView;

/**
 * The members of a kindergarten; a failure keeps what the view shows.
 */
public class MemberListPresenter extends BasePresenter<IMemberListView> {

    public MemberListPresenter(IMemberListView mvpView) {
        super(mvpView);
    }

    public void onGetMemberList(String kindergarten_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // The sign input is still unhashed here; a null kindergarten_id would enter it as the text
        // "null". The order must stay in step with the request arguments below.
        String sign = user_id + kindergarten_id + "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetMemberList(user_id, kindergarten_id,
                "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(sign)), new SubscriberCallBack<GardenMemberListResp>() {
            @Override
            protected void onSuccess(GardenMemberListResp response) {
                // The response is dropped when mvpView is null.
                if (mvpView != null) mvpView.onGetMemberListResp(response);
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }
        });
    }
}
