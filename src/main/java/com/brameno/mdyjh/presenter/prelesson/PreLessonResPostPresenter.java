/*
 * Posts resources in two steps. onGetUpdateToken uploads each item's local file and cover
 * together, writes the returned addresses back into the same objects and gives the list back to
 * the view. onUploadRes then serialises the list to JSON and posts it with a signed parameter map.
 * onUploadRes sends the list as it stands, so it carries addresses only if the upload step has
 * already filled them in.
 */
package com.brameno.mdyjh.presenter.prelesson;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonResPostView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Adds resources to the user's own lesson library: the files (path) and covers go to Qiniu, then
 * the list is saved with their addresses.
 */
public class PreLessonResPostPresenter extends BasePresenter<IPreLessonResPostView> {

    public PreLessonResPostPresenter(IPreLessonResPostView mvpView) {
        super(mvpView);
    }

    public void onGetUpdateToken(final List<PreLessonRes> list) {
        // The paths are interleaved: item i's file sits at 2i and its cover at 2i+1, so two items
        // give [file0, cover0, file1, cover1].
        List<String> paths = new ArrayList<>();
        for (PreLessonRes res : list) {
            paths.add(res.path);
            paths.add(res.cover_img_url);
        }
        addSubscription(QiNiuUploadTask.upload(paths, "yjh/android/lesson", null), new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A null list tells the view the upload failed.
                if (mvpView != null) mvpView.onUploadResTaskResp(null);
            }

            @Override
            public void onNext(List<String> urls) {
                // The addresses are read back in the same interleaved order, so item 1 takes
                // addresses 2 and 3. The list is changed in place, replacing each local cover path
                // with its address.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).resources_url = urls.get(2 * i);
                    list.get(i).cover_img_url = urls.get(2 * i + 1);
                }
                if (mvpView != null) mvpView.onUploadResTaskResp(list);
            }
        });
    }

    public void onUploadRes(List<PreLessonRes> list) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String app_version = SystemUtils.getAppVersion();
        final String sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        // The whole list becomes one JSON string that is both sent and signed as upload_str.
        final String upload_str = new Gson().toJson(list);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("upload_str", upload_str);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("token", token);
        // The sign is built from the map, whose values match the arguments of this call.
        addSubscription(AppClient.getApiService().onUploadPreLessonRes(user_id, upload_str, timestamp, "YOUR_APP_ID", "1",
                app_version, sys_version, token, MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (mvpView != null) mvpView.onUploadResResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse result) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }
}
