/*
 * Fetches the printer frame list for one type and passes it to the view. The request carries no
 * user id or token.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IFrameView;

import java.util.List;

/**
 * 打印边框列表
 */
public class FramePresenter extends BasePresenter<IFrameView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public FramePresenter(IFrameView mvpView) {
        super(mvpView);
    }

    public void onGetFrameList(int type) {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The integer type leads the digest: type 2 hashes "2" + APP_ID + timestamp + "1" + app
        // version + system version.
        String sign = MD5Utils.md5(type + APP_ID + timestamp + "1" + reg_app_version + reg_sys_version);
        addSubscription(AppClient.getApiService().onGetFrameList(type, APP_ID, timestamp, "1", reg_app_version, reg_sys_version, sign),
                new SubscriberCallBack<List<PrinterFrame>>() {
                    @Override
                    protected void onSuccess(List<PrinterFrame> data) {
                        if (mvpView != null) {
                            mvpView.onGetFrameListResp(data);
                        }
                    }

                    // Errors stop at the base class and onFailure does nothing, so the view is
                    // called only when a list arrives.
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
