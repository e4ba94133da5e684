/*
 * Drives the posting of a new growth-space entry and keeps the one piece of state its steps share,
 * the upload token. onGetUpdateToken stores the token and tells the view, and onUploadResTask
 * passes it to TimeLineUpload so the files get remote addresses. onUploadTimeLineRes then derives
 * the cover from the uploaded list, serializes the list and posts it with the description and shot
 * date, signed through UserUtils.getPostSign.
 */
package com.brameno.mdyjh.presenter.timeline;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.timeline.ITimeLinePostView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Posts to the child's growth space in three steps: the upload token, the files, then the post
 * with the files' addresses.
 */
public class TimeLinePostPresenter extends BasePresenter<ITimeLinePostView> {
    /**
     * Set only by onGetUpdateToken and read by onUploadResTask; while it is still null,
     * TimeLineUpload uploads through the tokenless overload of QiNiuUploadTask.upload.
     */
    private String uploadToken;

    public TimeLinePostPresenter(ITimeLinePostView mvpView) {
        super(mvpView);
    }

    public void onGetUpdateToken() {
        addSubscription(QiNiuUploadTask.getToken(), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mvpView != null) mvpView.onError();
            }

            @Override
            public void onNext(String token) {
                // Stored before the view is told, so an upload started from onGetUpdateTokenResp
                // already sees the token.
                uploadToken = token;
                if (mvpView != null) mvpView.onGetUpdateTokenResp();
            }
        });
    }

    public void onUploadResTask(List<TimeLinePost> list) {
        addSubscription(TimeLineUpload.upload(uploadToken, list), new Subscriber<List<TimeLinePost>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed upload is reported as a null list rather than through onError, so the
                // view must treat null as failure.
                if (mvpView != null) mvpView.onUploadResTaskResp(null);
            }

            @Override
            public void onNext(List<TimeLinePost> result) {
                if (mvpView != null) mvpView.onUploadResTaskResp(result);
            }
        });
    }

    /**
     * @param shot_date 拍摄日期，秒级时间戳
     */
    public void onUploadTimeLineRes(String description, String date, List<TimeLinePost> list) {
        // A date string that is null or not a decimal long throws NumberFormatException here,
        // before any request is built.
        final long shot_date = Long.parseLong(date);
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String child_id = MDApplication.getInstance().getRoleInfo().child_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        // The cover is taken from the first post of the list as it stands, so the list must
        // already hold uploaded addresses, and an empty or null list gives an empty cover.
        final String cover_img_url = TimeLineUpload.getCover(list);
        final String resources_info = new Gson().toJson(list);

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("child_id", child_id);
        params.put("cover_img_url", cover_img_url);
        // shot_date is put into the map as a Long, while every other value in the map is a String.
        params.put("shot_date", shot_date);
        params.put("description", description);
        params.put("resources_info", resources_info);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("token", token);
        addSubscription(AppClient.getApiService().onUploadTimeLineRes(user_id, child_id, cover_img_url, shot_date,
                description, resources_info, timestamp, "YOUR_APP_ID", "1", reg_app_version, reg_sys_version, token,
                MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (mvpView != null) mvpView.onUploadTimeLineResResp();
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
