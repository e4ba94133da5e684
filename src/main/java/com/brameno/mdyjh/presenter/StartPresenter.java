/*
 * Fetches StartInfo through a request signed only with the app id, timestamp and device type, so
 * it reads no user info, and reports the result to IStartView.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.StartInfo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IStartView;

public class StartPresenter extends BasePresenter<IStartView> {
    public StartPresenter(IStartView mvpView) {
        super(mvpView);
    }

    public void onGetStartInfo(){
        String timestamp = SystemUtils.getTimestamp();
        String deviceType = "1";
        // For timestamp T, tmp is app id + T + "1" with no separators.
        String tmp = "YOUR_APP_ID" + timestamp + deviceType;
        String sign = MD5Utils.md5(tmp);
        addSubscription(AppClient.getApiService().onGetStartInfo("YOUR_APP_ID", timestamp, deviceType, sign),
                new SubscriberCallBack<StartInfo>() {
                    @Override
                    protected void onSuccess(StartInfo login) {
                        if(mvpView != null) { mvpView.onGetStartInfoResp(login); }
                    }

                    @Override
                    public void onError(Throwable e) { super.onError(e);
                        if(mvpView != null) { mvpView.onError(); }
                    }

                    @Override
                    protected void onFailure(ResultResponse login) {
                        if(mvpView != null) { mvpView.onError(); }
                    }
                });
    }
}
