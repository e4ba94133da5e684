/*
 * Drives a video feed view: loading one video by id, paging the feed from a sequence number with
 * two request variants, sending an approve for a video, and recording a browse. Every request
 * carries the user id from MDApplication, a fresh timestamp, the app and system versions and an
 * MD5 sign, and is registered through addSubscription with a SubscriberCallBack. Read requests
 * sign a plain string concatenation of their arguments, in argument order. The approve request
 * instead hashes UserUtils.getPostSign over a HashMap that includes the token. Results go to
 * ITikTokView only while mvpView is non-null.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TikTokData;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITikTokView;

import java.util.HashMap;
import java.util.List;

public class TikTokPresenter extends BasePresenter<ITikTokView> {

    public TikTokPresenter(ITikTokView mvpView) {
        super(mvpView);
    }

    /**
     * Loads one video. Success and both failure paths call the same onGetTikTokByIdResp, and null
     * there means the load failed, so the view must accept a null argument.
     */
    public void onGetTikTokById(String id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The order is id before user_id here, matching this call's argument list; onVideoBrowse
        // uses the reverse order for its own call.
        String sign = id + user_id + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTikTokById(
                id,
                user_id,
                "YOUR_APP_ID",
                timestamp,
                "1",
                reg_app_version,
                reg_sys_version,
                MD5Utils.md5(sign)
        ), new SubscriberCallBack<TikTokData>() {
            @Override
            protected void onSuccess(TikTokData response) {
                if (mvpView != null) {
                    mvpView.onGetTikTokByIdResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetTikTokByIdResp(null);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onGetTikTokByIdResp(null);
                }
            }
        });
    }

    /**
     * Fetches a page relative to seq_no, with the constant 1 as the third argument. pagerNumber
     * and init are final so the callback can echo them back to the view.
     */
    public void onGetUpTikTokById(String seq_no, final int pagerNumber, final boolean init) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // user_id is a String, so the int 1 and pagerNumber are appended as text. For user "u7",
        // seq_no "42" and page 2, the string starts "u74212" before the app id is appended.
        String sign = user_id + seq_no + 1 + pagerNumber + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetUpTikTokById(
                user_id,
                seq_no,
                1,
                pagerNumber,
                "YOUR_APP_ID",
                timestamp,
                "1",
                reg_app_version,
                reg_sys_version,
                MD5Utils.md5(sign)
        ), new SubscriberCallBack<List<TikTokData>>() {
            @Override
            protected void onSuccess(List<TikTokData> response) {
                if (mvpView != null) {
                    mvpView.onGetUpTikTokByIdResp(response, pagerNumber, init);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    // On either failure the list is null and init is sent as false, whatever the
                    // caller passed. Only success echoes the caller's init.
                    mvpView.onGetUpTikTokByIdResp(null, pagerNumber, false);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onGetUpTikTokByIdResp(null, pagerNumber, false);
                }
            }
        });
    }

    /**
     * Works like onGetUpTikTokById but sends the constant 3 in the third slot and has no init
     * flag. Failures report a null list with the same pagerNumber.
     */
    public void onGetDownTikTokById(String seq_no, final int pagerNumber) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // 3 is concatenated where the upward request uses 1, so the two signs differ even for the
        // same seq_no and page: "u74232" instead of "u74212" in the earlier example.
        String sign = user_id + seq_no + 3 + pagerNumber + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetDownTikTokById(
                user_id,
                seq_no,
                3,
                pagerNumber,
                "YOUR_APP_ID",
                timestamp,
                "1",
                reg_app_version,
                reg_sys_version,
                MD5Utils.md5(sign)
        ), new SubscriberCallBack<List<TikTokData>>() {
            @Override
            protected void onSuccess(List<TikTokData> response) {
                if (mvpView != null) {
                    mvpView.onGetDownTikTokByIdResp(response, pagerNumber);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetDownTikTokByIdResp(null, pagerNumber);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onGetDownTikTokByIdResp(null, pagerNumber);
                }
            }
        });
    }

    /**
     * Sends an approve for video id. position is not sent; it is echoed to onApproveResp with the
     * server's Approve result. Only success reaches the view.
     */
    public void onApprove(String id, final int position) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("video_id", id);
        map.put("user_id", user_id);
        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");
        map.put("token", token);
        // The sign comes from the map, while the request sends the same values, token included, as
        // separate arguments, so any field added to one must be added to the other.
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onTikTokApprove(
                id,
                user_id,
                "YOUR_APP_ID",
                timestamp,
                "1",
                reg_app_version,
                reg_sys_version,
                token,
                MD5Utils.md5(sign)
        ), new SubscriberCallBack<Approve>() {
            @Override
            protected void onSuccess(Approve response) {
                if (mvpView != null) {
                    mvpView.onApproveResp(response, position);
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

    public void onVideoBrowse(String id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // user_id comes before id here, which is the reverse of onGetTikTokById, because the sign
        // follows this call's own argument order.
        String sign = user_id + id + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onTikTokVideoBrowse(
                user_id,
                id,
                "YOUR_APP_ID",
                timestamp,
                "1",
                reg_app_version,
                reg_sys_version,
                MD5Utils.md5(sign)
        ), new SubscriberCallBack<TikTokData>() {
            @Override
            protected void onSuccess(TikTokData response) {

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
