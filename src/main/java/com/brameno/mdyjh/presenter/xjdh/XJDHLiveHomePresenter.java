/*
 * Loads the list of XJDHLive entries and passes it to the live home view. onGetLiveList signs the
 * key string, timestamp, the literal "1" and the access token with MD5, with no user or item id in
 * the request. It registers the call through addSubscription. A successful reply goes to
 * onGetLiveListResp, while thrown errors go only to the base callback's onError.
 */
package com.brameno.mdyjh.presenter.xjdh;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.xjdh.XJDHLive;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.xjdh.IXJDHLiveHomeView;

import java.util.List;

public class XJDHLiveHomePresenter extends BasePresenter<IXJDHLiveHomeView> {

    public XJDHLiveHomePresenter(IXJDHLiveHomeView mvpView) {
        super(mvpView);
    }

    public void onGetLiveList(){
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        // With no ids involved, two calls made with the same timestamp and token produce the same
        // signature.
        String sign = "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetLiveList("YOUR_APP_KEY", timestamp, "1", UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<List<XJDHLive>>() {
                    @Override
                    protected void onSuccess(List<XJDHLive> response) {
                        if (mvpView != null) {
                            mvpView.onGetLiveListResp(response);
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
