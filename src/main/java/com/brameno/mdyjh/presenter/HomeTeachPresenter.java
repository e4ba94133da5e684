/*
 * Loads teaching content for a view in two steps: onGetTeachChannel fetches the channel list, and
 * onGetChannelData fetches one channel's sorted data for a channel id the caller picks. Each call
 * builds an MD5 sign from a fresh timestamp and the app and system versions. It registers the
 * request through addSubscription and passes the reply to the view. Any error or server failure
 * reaches the view as a bare onError().
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TeachChannel;
import com.brameno.mdyjh.model.TeachSortInfo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IHomeTeachView;

import java.util.List;

public class HomeTeachPresenter extends BasePresenter<IHomeTeachView> {

    public HomeTeachPresenter(IHomeTeachView mvpView) {
        super(mvpView);
    }

    /**
     * The sign text joins the app id, timestamp, device type "1", app version and system version
     * in the same order as the request arguments. The timestamp is read once, so the sign and the
     * request carry the same value.
     */
    public void onGetTeachChannel() {
        String appVersion = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        String timeStamp = SystemUtils.getTimestamp();
        String signOrigin = "YOUR_APP_ID" + timeStamp + "1" + appVersion + sysVersion;
        String md5Sign = MD5Utils.md5(signOrigin);
        addSubscription(AppClient.getApiService().onGetTeachChannel("YOUR_APP_ID", timeStamp, "1",
                appVersion, sysVersion, md5Sign),
                new SubscriberCallBack<List<TeachChannel>>() {
                    @Override
                    protected void onSuccess(List<TeachChannel> response) {
                        // Delivery is skipped when no view is attached, so a reply that arrives
                        // then is dropped.
                        if (mvpView != null) {
                            mvpView.onGetTeachChannelResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base callback's handling runs first, then the view is told. A
                        // transport error and a server failure both end in the same argument-free
                        // onError, so the view cannot tell them apart.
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

    public void onGetChannelData(String channelId) {
        String appVersion = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        String timeStamp = SystemUtils.getTimestamp();
        // This follows the channel-list pattern, with the channel id placed first in the sign text
        // to match its first place in the request.
        String signOrigin = channelId + "YOUR_APP_ID" + timeStamp + "1" + appVersion + sysVersion;
        String md5Sign = MD5Utils.md5(signOrigin);
        addSubscription(AppClient.getApiService().onGetTeachChannelData(channelId, "YOUR_APP_ID", timeStamp,
                "1", appVersion, sysVersion, md5Sign),
                new SubscriberCallBack<TeachSortInfo>() {
                    @Override
                    protected void onSuccess(TeachSortInfo response) {
                        if (mvpView != null) {
                            mvpView.onGetChannelDataResp(response);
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
