/*
 * Loads the details of one activity for its web page. onGetDetail signs the request by
 * concatenating the id, user id, app id, timestamp, device type and token. It then passes the
 * result to the view, or calls onError on a failed response or a thrown error.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HomeActivityDetails;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IWebActivityView;

/**
 * Presenter of an activity's page: loads the activity's details, its link among them.
 */
public class WebActivityPresenter extends BasePresenter<IWebActivityView> {

    public WebActivityPresenter(IWebActivityView mvpView) {
        super(mvpView);
    }

    public void onGetDetail(String id) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The sign is MD5 over the parts joined with no separator, in the order the API call sends
        // them. With id "5" and user_id "9", the string begins "59". The token and user id are
        // read from MDApplication when the call is made.
        String sign = MD5Utils.md5(id + user_id + "YOUR_APP_ID" + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetHomeActivityDetails(id, user_id, "YOUR_APP_ID", timestamp, "1", token, sign),
                new SubscriberCallBack<HomeActivityDetails>() {
                    @Override
                    protected void onSuccess(HomeActivityDetails data) {
                        if (mvpView != null) {
                            mvpView.onGetDetailResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse data) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base class handling runs before the view is told of the error.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
