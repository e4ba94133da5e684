/*
 * Pages through the user's activity history ten entries at a time and passes each ActvHistoryList
 * page to onGetActvHistoryResp. Both error paths call onGetActvHistoryRespError instead of a
 * generic onError, so the list view can handle a failed page load on its own. The caller supplies
 * the page number; nothing here tracks which page comes next.
 */
package com.brameno.mdyjh.presenter.actv;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.actv.ActvHistoryList;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.actv.IActvHomeView;

public class ActvHomePresenter extends BasePresenter<IActvHomeView> {

    public ActvHomePresenter(IActvHomeView mvpView) {
        super(mvpView);
    }

    public void onGetActvHistory(final int pageNumaber) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The page size is fixed at 10 and is part of the sign, so it must be the same value
        // passed as size; for user "5" and page 3 the source begins "5103" before the app id.
        int size = 10;
        String signSource  = user_id + size + pageNumaber + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetActvHistory(user_id, size, pageNumaber, "YOUR_APP_ID",
                        timestamp, "1", token, MD5Utils.md5(signSource)),
                new SubscriberCallBack<ActvHistoryList>() {
                    @Override
                    protected void onSuccess(ActvHistoryList resp) {
                        if (mvpView != null) mvpView.onGetActvHistoryResp(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onGetActvHistoryRespError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onGetActvHistoryRespError();
                    }
                });
    }
}
