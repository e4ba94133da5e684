/*
 * Runs the main screen's two background jobs: a version check and the upload of images from a list
 * of posts. checkVersionUpdate signs its request with MD5 over the version code, app id, timestamp
 * and device type "1". It hands the resulting VersionInfo to the view. onUploadPic subscribes to
 * the observable from QiNiuUploadTask.uploadPosts and reports either the returned list or an
 * error. onGetUpdateToken only forwards to onUploadPic, and every view call is skipped while
 * mvpView is null.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.VersionInfo;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IMainView;

import java.util.List;

import rx.Subscriber;

public class MainPresenter extends BasePresenter<IMainView> {
    /**
     * Sent as the appid argument of the version check and hashed into its sign.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public MainPresenter(IMainView mvpView) {
        super(mvpView);
    }

    public void checkVersionUpdate() {
        String version_code = String.valueOf(SystemUtils.getVersionCode());
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The sign input is plain concatenation in request order: version code 12 and timestamp T
        // give "12" + APP_ID + T + "1" before hashing.
        String sign = MD5Utils.md5(version_code + APP_ID + timestamp + device_type);
        addSubscription(AppClient.getApiService().getAppVersion(version_code, APP_ID, timestamp, device_type, sign),
                new SubscriberCallBack<VersionInfo>() {
                    @Override
                    protected void onSuccess(VersionInfo data) {
                        if (mvpView != null) {
                            mvpView.onCheckVersionUpdateResp(data);
                        }
                    }

                    // A failure response gets no handling, so the view receives no callback and
                    // keeps its current state.
                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    /**
     * 上传网页选择的图片（先获取七牛token），resource_url 换成上传后的地址
     */
    public void onUploadPic(List<TimeLinePost> list) {
        // A plain rx Subscriber is used here instead of SubscriberCallBack, so any error from the
        // upload observable arrives directly in onError below.
        addSubscription(QiNiuUploadTask.uploadPosts(list, "yjh/android/web"), new Subscriber<List<TimeLinePost>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            // Receives the list emitted by the upload observable and passes it to the view
            // unchanged.
            @Override
            public void onNext(List<TimeLinePost> result) {
                if (mvpView != null) {
                    mvpView.onUploadTaskResp(result);
                }
            }
        });
    }

    /**
     * 同 onUploadPic
     */
    public void onGetUpdateToken(List<TimeLinePost> list) {
        onUploadPic(list);
    }
}
