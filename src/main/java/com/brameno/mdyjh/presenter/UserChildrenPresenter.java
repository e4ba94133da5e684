/*
 * Lists the user's children and switches the current child. Each call is signed and carries the
 * user id, app id, timestamp and the literal "1", but no login token. Only a successful answer
 * reaches the view: onFailure has an empty body, and onError only passes the error on to
 * SubscriberCallBack.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ChildInfoList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IUserChildrenView;

import java.util.List;

/**
 * 我的宝宝：列表与切换
 */
public class UserChildrenPresenter extends BasePresenter<IUserChildrenView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public UserChildrenPresenter(IUserChildrenView mvpView) {
        super(mvpView);
    }

    public void onGetChildrenList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // The sign is the user id, app id, timestamp and "1" joined with no separator. The token
        // is neither sent nor signed.
        String sign = MD5Utils.md5(user_id + APP_ID + timestamp + "1");
        addSubscription(AppClient.getApiService().onGetChildrenList(user_id, APP_ID, timestamp, "1", sign),
                new SubscriberCallBack<List<ChildInfoList>>() {
                    @Override
                    protected void onSuccess(List<ChildInfoList> data) {
                        if (mvpView != null) {
                            // The list is handed to the view as received; an empty list is passed
                            // on the same way.
                            mvpView.onGetChildrenListResp(data);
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

    public void onChooseChild(String child_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // child_id sits between the user id and the app id in both the sign and the call's
        // arguments.
        String sign = MD5Utils.md5(user_id + child_id + APP_ID + timestamp + "1");
        addSubscription(AppClient.getApiService().onChooseChild(user_id, child_id, APP_ID, timestamp, "1", sign),
                new SubscriberCallBack<UserChildInfoDetail>() {
                    @Override
                    protected void onSuccess(UserChildInfoDetail data) {
                        if (mvpView != null) {
                            // The answer is the full detail of the chosen child and is passed on
                            // unchanged.
                            mvpView.onChooseChildResp(data);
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
