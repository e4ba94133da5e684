/*
 * Requests the service screen's data from the API and hands each result to the attached
 * IServiceView. Each public method builds its request from the current user id, a timestamp and
 * the app and system versions, signs it with an MD5 hash, and registers the call through
 * addSubscription with a SubscriberCallBack. On success the parsed model goes to one view method.
 * On error or failure that same view method gets null, so every view callback must treat null as a
 * failed request. Seven authority methods send identical getKinderAuthority requests and differ
 * only in which view method gets the result.
 */
package com.brameno.mdyjh.presenter;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.coursewareMaster.CMUserInfo;
import com.brameno.mdyjh.model.grow.GrowClass;
import com.brameno.mdyjh.model.observe.OBKinderInfo;
import com.brameno.mdyjh.model.service.ServiceData;
import com.brameno.mdyjh.model.service.ServiceNoticeData;
import com.brameno.mdyjh.model.service.ServiceRandomData;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IServiceView;

import java.util.HashMap;
import java.util.List;

public class ServicePresenter extends BasePresenter<IServiceView> {
    /**
     * Passes the view to BasePresenter; the callbacks below reach it as mvpView and skip delivery
     * whenever it is null.
     */
    public ServicePresenter(IServiceView mvpView) {
        super(mvpView);
    }

    /**
     * Fetches ServiceData; the sign covers user id, app id, timestamp, device type, both version
     * strings and the numeric version code, in exactly that order.
     */
    public void onGetServiceData(){
        // The timestamp is taken once and reused in both the sign and the request, so the two
        // carry the same value.
        String timestamp = SystemUtils.getTimestamp();
        // The user id is read from MDApplication at call time, so each request is built and signed
        // for whichever user is stored when the method runs.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        // Device type is the fixed string "1" in every request of this class, both signed and
        // sent.
        String deviceType = "1";
        // Joins the values with no separators, and the int version_code is appended as decimal
        // text. For user id "7", timestamp T, app version "2.0", system version "10" and code 5,
        // tmp is "7" + app id + T + "1" + "2.0" + "10" + "5", so "2.0" and "10" run together as
        // "2.010".
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);
        // The same values go out as request arguments. Any change to what is sent has to be
        // mirrored in tmp at the same position, or the sign no longer matches the request.
        addSubscription(AppClient.getApiService().onGetServiceData(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<ServiceData>() {
            @Override
            protected void onSuccess(ServiceData model) {
                // Success hands the model straight to the view without checking its contents.
                if(mvpView != null) { mvpView.onGetServiceDataResp(model); }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so the base callback's own error handling still happens
                // before the view is told, via null, that no data arrived.
                super.onError(e);
                if(mvpView != null) { mvpView.onGetServiceDataResp(null); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetServiceDataResp(null); }
            }
        });
    }

    /**
     * Loads one page of ServiceRandomData with a fixed page size of 10, sending ids as data_ids
     * when it is non-empty. Unlike the other methods, the sign comes from a key-value map passed
     * to UserUtils.getPostSign rather than from a plain string join.
     */
    public void onGetRandomData(int pagerNumber, String ids){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        // This page size of 10 must equal the literal 10 passed to onGetServiceRandomData below,
        // or the signed map and the request disagree.
        map.put("pageSize", 10);
        map.put("pageNumber", pagerNumber);
        // TextUtils.isEmpty is true for both null and "", so in either case data_ids is left out
        // of the signed map entirely rather than signed as empty.
        if(!TextUtils.isEmpty(ids)) {
            map.put("data_ids", ids);
        }
        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");

        // The value returned by getPostSign is hashed again with MD5 in the call below before it
        // is sent as the sign.
        String sign = UserUtils.getPostSign(map);
        // ids goes through UserUtils.formatStringNull before sending. This request neither sends
        // nor signs a version code.
        addSubscription(AppClient.getApiService().onGetServiceRandomData(user_id, 10, pagerNumber, UserUtils.formatStringNull(ids),
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<List<ServiceRandomData>>() {
            @Override
            protected void onSuccess(List<ServiceRandomData> list) {
                if(mvpView != null) { mvpView.onGetRandomDataResp(list); }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A null list on error or failure lets the view tell a failed page from a page
                // that came back empty.
                if(mvpView != null) { mvpView.onGetRandomDataResp(null); }
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if(mvpView != null) { mvpView.onGetRandomDataResp(null); }
            }
        });
    }

    /**
     * Fetches ServiceNoticeData; unlike onGetServiceData, neither the sign nor the request
     * includes a version code.
     */
    public void onGetServiceNotice(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String deviceType = "1";
        // For user id "7", timestamp T and versions "2.0" and "10", tmp is "7" + app id + T + "1"
        // + "2.0" + "10", with no trailing code.
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version;
        String sign = MD5Utils.md5(tmp);
        addSubscription(AppClient.getApiService().onGetServiceNotice(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, sign), new SubscriberCallBack<ServiceNoticeData>() {
            @Override
            protected void onSuccess(ServiceNoticeData model) {
                if(mvpView != null) { mvpView.onGetServiceNoticeResp(model); }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetServiceNoticeResp(null); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetServiceNoticeResp(null); }
            }
        });
    }

    /**
     * Fetches the GrowClass list with the same seven signed values, in the same order, as
     * onGetServiceData; a null list reaches onGetGrowClassListResp on error or failure.
     */
    public void onGetGrowClassList(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        String deviceType = "1";
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);
        addSubscription(AppClient.getApiService().onGetGrowClassList(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<List<GrowClass>>() {
            @Override
            protected void onSuccess(List<GrowClass> growClasses) {
                if(mvpView != null) { mvpView.onGetGrowClassListResp(growClasses); }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetGrowClassListResp(null); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetGrowClassListResp(null); }
            }
        });
    }

    /**
     * Asks the getCMAuthority endpoint for a CMUserInfo signed like onGetServiceData and reports
     * it, or null, through onGetCMUserInfoResp.
     */
    public void getCMAuthority(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        String deviceType = "1";
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);
        addSubscription(AppClient.getApiService().getCMAuthority(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<CMUserInfo>() {
            @Override
            protected void onSuccess(CMUserInfo model) {
                if(mvpView != null) { mvpView.onGetCMUserInfoResp(model); }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetCMUserInfoResp(null); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetCMUserInfoResp(null); }
            }
        });
    }

    /**
     * Sends the shared getKinderAuthority request and routes its OBKinderInfo to
     * onGetOBKinderInfoResp. The six methods after it send the same request with the same
     * arguments. Calling several of them therefore issues that many separate requests, each
     * answered only through its own view method.
     */
    public void getOBAuthority(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        String deviceType = "1";
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);

        addSubscription(AppClient.getApiService().getKinderAuthority(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<OBKinderInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetOBKinderInfoResp(null); }
            }

            @Override
            protected void onSuccess(OBKinderInfo model) {
                if(mvpView != null) { mvpView.onGetOBKinderInfoResp(model); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetOBKinderInfoResp(null); }
            }
        });
    }

    /**
     * Same getKinderAuthority request as getOBAuthority, with the OBKinderInfo, or null, delivered
     * to onGetOTKinderInfoResp instead.
     */
    public void getOTAuthority(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        String deviceType = "1";
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);

        addSubscription(AppClient.getApiService().getKinderAuthority(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<OBKinderInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetOTKinderInfoResp(null); }
            }

            @Override
            protected void onSuccess(OBKinderInfo model) {
                if(mvpView != null) { mvpView.onGetOTKinderInfoResp(model); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetOTKinderInfoResp(null); }
            }
        });
    }

    /**
     * Same getKinderAuthority request as getOBAuthority, with the OBKinderInfo, or null, delivered
     * to onGetEvaluationKinderInfoResp.
     */
    public void getEvaluationAuthority(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        String deviceType = "1";
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);
        addSubscription(AppClient.getApiService().getKinderAuthority(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<OBKinderInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetEvaluationKinderInfoResp(null); }
            }

            @Override
            protected void onSuccess(OBKinderInfo model) {
                if(mvpView != null) { mvpView.onGetEvaluationKinderInfoResp(model); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetEvaluationKinderInfoResp(null); }
            }
        });
    }

    /**
     * Same getKinderAuthority request as getOBAuthority, with the result delivered to
     * onGetGrowKinderInfoResp. It is separate from onGetGrowClassList, which calls a different
     * endpoint and returns a list.
     */
    public void getGrowthAuthority(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        String deviceType = "1";
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);
        addSubscription(AppClient.getApiService().getKinderAuthority(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<OBKinderInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetGrowKinderInfoResp(null); }
            }

            @Override
            protected void onSuccess(OBKinderInfo model) {
                if(mvpView != null) { mvpView.onGetGrowKinderInfoResp(model); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetGrowKinderInfoResp(null); }
            }
        });
    }

    /**
     * Same getKinderAuthority request as getOBAuthority, with the OBKinderInfo, or null, delivered
     * to onGetFeedbackKinderInfoResp.
     */
    public void getFeedbackAuthority(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        String deviceType = "1";
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);
        addSubscription(AppClient.getApiService().getKinderAuthority(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<OBKinderInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetFeedbackKinderInfoResp(null); }
            }

            @Override
            protected void onSuccess(OBKinderInfo model) {
                if(mvpView != null) { mvpView.onGetFeedbackKinderInfoResp(model); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetFeedbackKinderInfoResp(null); }
            }
        });
    }

    /**
     * Same getKinderAuthority request as getOBAuthority, with the OBKinderInfo, or null, delivered
     * to onGetListenKinderInfoResp.
     */
    public void getListenAuthority(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        String deviceType = "1";
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);
        addSubscription(AppClient.getApiService().getKinderAuthority(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<OBKinderInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetListenKinderInfoResp(null); }
            }

            @Override
            protected void onSuccess(OBKinderInfo model) {
                if(mvpView != null) { mvpView.onGetListenKinderInfoResp(model); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetListenKinderInfoResp(null); }
            }
        });
    }

    /**
     * Same getKinderAuthority request as getOBAuthority, with the OBKinderInfo, or null, delivered
     * to onGetArtworkKinderInfoResp.
     */
    public void getArtworkAuthority(){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int version_code = SystemUtils.getVersionCode();
        String deviceType = "1";
        String tmp = user_id + "YOUR_APP_ID" + timestamp + deviceType + reg_app_version + reg_sys_version +  version_code;
        String sign = MD5Utils.md5(tmp);
        addSubscription(AppClient.getApiService().getKinderAuthority(user_id, "YOUR_APP_ID", timestamp, deviceType,
                reg_app_version, reg_sys_version, version_code, sign), new SubscriberCallBack<OBKinderInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) { mvpView.onGetArtworkKinderInfoResp(null); }
            }

            @Override
            protected void onSuccess(OBKinderInfo model) {
                if(mvpView != null) { mvpView.onGetArtworkKinderInfoResp(model); }
            }

            @Override
            protected void onFailure(ResultResponse model) {
                if(mvpView != null) { mvpView.onGetArtworkKinderInfoResp(null); }
            }
        });
    }
}
