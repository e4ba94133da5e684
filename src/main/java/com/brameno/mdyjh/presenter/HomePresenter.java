/*
 * Loads the home-screen menu for the logged-in user and passes the list to
 * IHomeView.onGetHomeMenuResp. The request carries the values from SystemUtils.getAppVersion,
 * getVersionCode and getSystemVersion. Each is signed by MD5 over user id, appid, timestamp,
 * device type, version code, app version and OS version, in the same order as the call arguments.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HomeMenu;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IHomeView;

import java.io.File;
import java.util.List;

public class HomePresenter extends BasePresenter<IHomeView> {
    private File imageFile;
    public HomePresenter(IHomeView mvpView) {
        super(mvpView);
    }

    /**
     * 获取首页菜单
     */
    public void onGetHomeMenu(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        int version_code = SystemUtils.getVersionCode();
        String system_version = SystemUtils.getSystemVersion();
        // version_code is an int and is appended as decimal text, so 23 adds "23". In the call it
        // is passed as an int, in the same position it holds in the signed string.
        String sign = user_id + "YOUR_APP_ID" + timestamp + "1" + version_code + app_version
                + system_version;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetHomeMenuNew(user_id, "YOUR_APP_ID", timestamp,
                "1", version_code, app_version, system_version, sign),
                new SubscriberCallBack<List<HomeMenu>>() {
            @Override
            protected void onSuccess(List<HomeMenu> data) {
                if( mvpView != null ){
                    mvpView.onGetHomeMenuResp(data);
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {

            }

            // Transport errors receive only the base callback's handling; the view is not told.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

}
