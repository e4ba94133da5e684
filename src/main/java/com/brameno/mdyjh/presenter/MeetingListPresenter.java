/*
 * Loads the meeting news list for the current user. onGetNewsList takes the user id from the
 * application singleton and the app version, system version and version code from SystemUtils. It
 * signs them with MD5 and passes the MeetingData result to the view. Neither a thrown error nor a
 * failure response reaches the view.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.MeetingData;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IMeetingListView;

/**
 * 会议资讯
 */
public class MeetingListPresenter extends BasePresenter<IMeetingListView> {
    /**
     * Sent as appid and hashed into the sign right after user_id.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public MeetingListPresenter(IMeetingListView mvpView) {
        super(mvpView);
    }

    public void onGetNewsList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        // Because user_id is a String, every later part is appended as text: version code 31 adds
        // the characters "31" at the end. The order matches the arguments to onGetMeetingNewsList,
        // with "1" as the device type.
        String sign = MD5Utils.md5(user_id + APP_ID + timestamp + "1" + reg_app_version + reg_sys_version + version_code);
        addSubscription(AppClient.getApiService().onGetMeetingNewsList(user_id, APP_ID, timestamp, "1", reg_app_version, reg_sys_version, version_code, sign),
                new SubscriberCallBack<MeetingData>() {
                    @Override
                    protected void onSuccess(MeetingData data) {
                        if (mvpView != null) {
                            mvpView.onGetNewsListResp(data);
                        }
                    }

                    // Only the base class's error handling runs here, so the view gets no
                    // callback, as with onFailure.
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
