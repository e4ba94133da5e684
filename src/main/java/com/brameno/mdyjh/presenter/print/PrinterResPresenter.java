/*
 * Loads the print material categories and, for one category, a page of its materials, and passes
 * each result or failure to the IPrinterResView. Both calls read the timestamp, app version and
 * system version at call time and join them with the fixed values into one string. The MD5 of that
 * string is sent as the sign, along with the same values. A success list goes to the view, and any
 * failure, whether answered or thrown, ends in the view's onError.
 */
package com.brameno.mdyjh.presenter.print;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.print.PrinterRes;
import com.brameno.mdyjh.model.print.PrinterResMenu;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.print.IPrinterResView;

import java.util.List;

/**
 * 打印素材：分类与分类下的素材（每页 10 条）
 */
public class PrinterResPresenter extends BasePresenter<IPrinterResView> {
    /**
     * Sent as the appid argument of both calls and placed in each sign string.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public PrinterResPresenter(IPrinterResView mvpView) {
        super(mvpView);
    }

    public void onGetPrinterResMenu() {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // The sign covers the same values the call sends, in this order, and "1" is the device
        // type, so changing a value or the order changes the hash.
        String sign = MD5Utils.md5(APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterResMenu(APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<List<PrinterResMenu>>() {
                    @Override
                    protected void onSuccess(List<PrinterResMenu> data) {
                        if (mvpView != null) {
                            mvpView.onGetPrinterResMenuResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the base error handling before the view is told.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

    public void onGetPrinterResList(String material_id, int page) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // String concatenation runs left to right from material_id, so the page size and page are
        // appended as text: material_id "7" and page 2 give "7102" before APP_ID. The 10 here must
        // equal the page size argument in the call.
        String sign = MD5Utils.md5(material_id + 10 + page + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterResList(material_id, 10, page, APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<List<PrinterRes>>() {
                    @Override
                    protected void onSuccess(List<PrinterRes> data) {
                        if (mvpView != null) {
                            mvpView.onGetPrinterResListResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
