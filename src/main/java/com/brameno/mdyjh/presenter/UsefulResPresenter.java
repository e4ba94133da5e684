/*
 * Fetches the whole useful-resources list for the current user in one signed call and hands it to
 * the view. Errors and rejected answers both go to onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.UsefulRes;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IUsefulResView;

import java.util.List;

/**
 * 网上幼教"实用资源"：全部分组一次返回，不分页
 */
public class UsefulResPresenter extends BasePresenter<IUsefulResView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public UsefulResPresenter(IUsefulResView mvpView) {
        super(mvpView);
    }

    public void onGetDataList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The app and system version strings come after the token in the sign text, in the same
        // order as they follow the token in the call's arguments.
        String sign = MD5Utils.md5(user_id + APP_ID + timestamp + "1" + token + reg_app_version + reg_sys_version);
        addSubscription(AppClient.getApiService().onGetUsefulResList(user_id, APP_ID, timestamp, "1", token,
                reg_app_version, reg_sys_version, sign),
                new SubscriberCallBack<List<UsefulRes>>() {
                    @Override
                    protected void onSuccess(List<UsefulRes> data) {
                        if (mvpView != null) {
                            mvpView.onGetDataListResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so the shared handling in SubscriberCallBack
                        // happens before the view is notified.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        // A rejected answer gets the same onError as a transport failure.
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
