/*
 * Fetches one page of the current child's growth-space entries for the given page number and
 * passes the list to the ITimeLineView, or calls onError on any failure. The user and child ids
 * are read from MDApplication on each call, and the request is signed with the MD5 of its values
 * joined in a fixed order.
 */
package com.brameno.mdyjh.presenter.timeline;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.timeline.HomeTimeLine;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.timeline.ITimeLineView;

import java.util.List;

/**
 * The growth space of the current child, 5 entries a page.
 */
public class TimeLinePresenter extends BasePresenter<ITimeLineView> {

    public TimeLinePresenter(ITimeLineView mvpView) {
        super(mvpView);
    }

    public void onGetChildHomeTimeLine(int page_number) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String child_id = MDApplication.getInstance().getRoleInfo().child_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int page_size = 5;
        // Here the timestamp comes before the app id, unlike the other signed reads in this
        // package. The ints append as text, so page 3 with size 5 adds "35" after the child id.
        final String sourceStr = user_id + child_id + page_number + page_size + timestamp + "YOUR_APP_ID" + "1"
                + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetChildHomeTimeLine(user_id, child_id, page_number, page_size,
                timestamp, "YOUR_APP_ID", "1", reg_app_version, reg_sys_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<HomeTimeLine>>() {
                    @Override
                    protected void onSuccess(List<HomeTimeLine> response) {
                        // The list is passed to the view as received, one page at a time.
                        if (mvpView != null) mvpView.onGetChildHomeTimeLineResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }
}
