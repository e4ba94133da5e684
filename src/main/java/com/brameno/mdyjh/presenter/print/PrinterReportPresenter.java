/*
 * Loads the list of printers already reported to the server, and reports printers found on this
 * device. The list request signs an MD5 of the app id, timestamp, device type "1" and versions
 * joined in order. The report request instead builds a parameter map that includes the token and
 * signs it through UserUtils.getPostSign. Both requests deliver their result, or a shared onError,
 * to IPrinterReportView after checking mvpView for null.
 */
package com.brameno.mdyjh.presenter.print;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.print.PrinterReport;
import com.brameno.mdyjh.model.print.PrinterReportResp;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterReportView;

import java.util.HashMap;
import java.util.List;

/**
 * 打印机上报：已上报的打印机列表，上报本次搜到的打印机
 */
public class PrinterReportPresenter extends BasePresenter<IPrinterReportView> {
    /**
     * App id that is sent as the appid argument and included in both signs.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public PrinterReportPresenter(IPrinterReportView mvpView) {
        super(mvpView);
    }

    public void onGetPrinterReportList() {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // The list request carries no user id or token, so the sign covers only the common fields.
        String sign = MD5Utils.md5(APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterReportList(APP_ID, timestamp, "1", version, sysVersion, sign),
                new SubscriberCallBack<List<PrinterReport>>() {
                    @Override
                    protected void onSuccess(List<PrinterReport> data) {
                        if (mvpView != null) {
                            mvpView.onGetPrinterReportList(data);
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

    /**
     * json is sent and signed as print_json exactly as given; this presenter does not parse or
     * check it.
     */
    public void onPrinterReport(String json) {
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // The map mirrors the arguments passed to onPrinterReport below and exists only to produce
        // the sign. A field sent but missing here, or the reverse, would leave the sign out of
        // step with the request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("print_json", json);
        params.put("appid", APP_ID);
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        params.put("reg_app_version", version);
        params.put("reg_sys_version", sysVersion);
        params.put("token", token);
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        addSubscription(AppClient.getApiService().onPrinterReport(json, APP_ID, timestamp, "1", version, sysVersion, token, sign),
                new SubscriberCallBack<PrinterReportResp>() {
                    @Override
                    protected void onSuccess(PrinterReportResp data) {
                        if (mvpView != null) {
                            mvpView.onPrinterReportResp(data);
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
                        // super.onError runs the base error handling first. The view then gets the
                        // same onError that a failure response produces.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
