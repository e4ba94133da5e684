/*
 * Works on one growth-space entry identified by space_id: it fetches the entry's details, deletes
 * it, or adds resources to it. Adding takes two calls in order: onEditRes uploads the files, then
 * onAddTimeLineRes posts the returned list. The read and delete calls sign an MD5 of their values
 * joined in a fixed order, while the post signs through UserUtils.getPostSign over a map of the
 * same values. User and child ids are read from MDApplication on each call, and every failure
 * reaches the IChildTimeLineDesView as onError.
 */
package com.brameno.mdyjh.presenter.timeline;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.timeline.TimeLineDesc;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.timeline.IChildTimeLineDesView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * One entry of the child's growth space: load it, delete it, and add pictures or a video to it.
 */
public class ChildTimeLineDesPresenter extends BasePresenter<IChildTimeLineDesView> {

    public ChildTimeLineDesPresenter(IChildTimeLineDesView mvpView) {
        super(mvpView);
    }

    public void onGetTimeLineDetail(String space_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String child_id = MDApplication.getInstance().getRoleInfo().child_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        // The call sends the same values that are joined here, so the string and the arguments
        // must change together, and "1" is the device type.
        final String sourceStr = user_id + child_id + space_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTimeLineDetail(user_id, child_id, space_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<TimeLineDesc>() {
                    @Override
                    protected void onSuccess(TimeLineDesc response) {
                        if (mvpView != null) mvpView.onGetTimeLineDetailResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    public void onDeleteTimeLine(String space_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        // Deletion signs without child_id, unlike the detail call, so only user_id and space_id
        // lead the string.
        final String sourceStr = user_id + space_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onDeleteTimeLine(user_id, space_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        // The response body is not read, and reaching onSuccess is enough to
                        // report the deletion.
                        if (mvpView != null) mvpView.onDeleteTimeLineResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * A null token makes TimeLineUpload take the QiNiuUploadTask.upload overload without a token.
     * The posts in the list are rewritten in place with the uploaded addresses, and that same list
     * reaches onUploadResTaskResp, ready for onAddTimeLineRes.
     */
    public void onEditRes(List<TimeLinePost> list) {
        addSubscription(TimeLineUpload.upload(null, list), new Subscriber<List<TimeLinePost>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Upload errors are not retried, and the view only gets onError.
                if (mvpView != null) mvpView.onError();
            }

            @Override
            public void onNext(List<TimeLinePost> result) {
                if (mvpView != null) mvpView.onUploadResTaskResp(result);
            }
        });
    }

    public void onAddTimeLineRes(String space_id, List<TimeLinePost> list) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        // The whole list, including each post's type and uploaded addresses, is sent as one JSON
        // string in resources_info.
        final String resources_info = new Gson().toJson(list);

        // Every value of the request except the sign goes into this map, so getPostSign signs
        // exactly what is sent, and a new request field needs a matching put.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("space_id", space_id);
        params.put("resources_info", resources_info);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("token", token);
        addSubscription(AppClient.getApiService().onAddTimeLineRes(user_id, space_id, resources_info, timestamp,
                "YOUR_APP_ID", "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        // Success of the post is reported as onEditResResp, which closes the
                        // onEditRes then onAddTimeLineRes sequence.
                        if (mvpView != null) mvpView.onEditResResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }
}
