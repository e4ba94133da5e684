/*
 * Each report reads device or user fields through SystemUtils and MDApplication. It joins them,
 * with the fixed app id string and "1", in the same order as the request arguments into one
 * string, and sends that string's MD5 as the last argument. Calls run on the io scheduler and
 * finish on the main thread. Only onSaveUserPoint hands its answer back, through IResultObject;
 * the others go through send, which ignores the answer and logs errors.
 */
package com.brameno.mdyjh.utils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.model.IDBean;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.view.IResultObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Usage reports (埋点): the install, the visits of screens and resources with their length, and
 * the shares of topics. They are sent in the background; a failure is only logged.
 */
public class BuryReportUtils {

    /**
     * The first start after the install.
     */
    public static void onSaveInstall() {
        String phone_model = SystemUtils.getSystemModel();
        int type = 1;
        String device_name = SystemUtils.getDeviceBrand();
        String device_id = SystemUtils.getDeviceId();
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // The fields are joined with no separators, so the MD5 covers their exact text; type 1
        // enters as the single character 1.
        String sign_src = phone_model + type + device_name + device_id + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version;
        send(AppClient.getApiService()
                .onSaveInstall(phone_model, type, device_name, device_id, "YOUR_APP_ID", timestamp, "1", app_version, sys_version, MD5Utils.md5(sign_src)));
    }

    /**
     * Starts a visit of the given type (of the resource res_id, if any); the IDBean of the visit,
     * needed by onUpdateUserPoint, goes to iResultObject.onSuccess.
     */
    public static void onSaveUserPoint(String res_id, int type, final IResultObject iResultObject) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // res_id is appended as text, so a null res_id enters the signed string as "null".
        String sign_src = user_id + type + res_id + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version;
        AppClient.getApiService()
                .onSaveUserPoint(user_id, type, res_id, "YOUR_APP_ID", timestamp, "1", app_version, sys_version, MD5Utils.md5(sign_src))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<IDBean>>() {
                    @Override
                    public void onNext(ResultResponse<IDBean> resultResponse) {
                        // With no callback the answer is dropped, though the request is still
                        // sent.
                        if (iResultObject == null) {
                            return;
                        }
                        // Success needs both code 200 and data; any other code, or 200 without
                        // data, calls onFailed.
                        if (resultResponse.code == 200 && resultResponse.data != null) {
                            iResultObject.onSuccess(resultResponse.data);
                        } else {
                            iResultObject.onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the caller gets onFailed, just as for a bad code.
                        LogUtils.e(e.getMessage());
                        if (iResultObject != null) {
                            iResultObject.onFailed();
                        }
                    }
                });
    }

    /**
     * Ends the visit id, which lasted stop_time seconds.
     */
    public static void onUpdateUserPoint(String id, long stop_time) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // stop_time is appended as its decimal digits, e.g. 95 seconds as 95.
        String sign_src = user_id + id + stop_time + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version;
        send(AppClient.getApiService()
                .onUpdateUserPoint(user_id, id, stop_time, "YOUR_APP_ID", timestamp, "1", app_version, sys_version, MD5Utils.md5(sign_src)));
    }

    /**
     * A share of the topic talk_id, by share_type (1 moments, 2 WeChat, 3 QQ, 4 DingTalk, 5 link).
     */
    public static void onSaveTopicShare(String talk_id, int share_type) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // Unlike the other reports, this one also sends the token, appended last after the system
        // version.
        String sign_src = user_id + talk_id + share_type + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version + token;
        send(AppClient.getApiService()
                .onSaveTopicShare(user_id, talk_id, share_type, "YOUR_APP_ID", timestamp, "1", app_version, sys_version, token, MD5Utils.md5(sign_src)));
    }

    /**
     * Sends a report whose answer nobody reads.
     */
    private static void send(Observable<ResultResponse> observable) {
        // Subscribing starts the request at once; the returned subscription is not kept.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse>() {
                    // The answer is ignored, even one with an error code.
                    @Override
                    public void onNext(ResultResponse resultResponse) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed report is only logged; nothing sends it again.
                        LogUtils.e(e.getMessage());
                    }
                });
    }
}
