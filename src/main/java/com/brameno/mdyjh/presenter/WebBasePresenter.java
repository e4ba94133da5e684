package com.brameno.mdyjh.presenter;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Uptoken;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IWebBaseView;
import com.qiniu.android.storage.UploadManager;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebBasePresenter extends BasePresenter<IWebBaseView> {
    private static final String APP_ID = "YOUR_APP_ID";
    private UploadManager uploadManager = new UploadManager();
    private String uploadToken;
    private List<TimeLinePost> mFileList;

    public WebBasePresenter(IWebBaseView mvpView) {
        super(mvpView);
    }

    /**
     * 上传网页选择的图片：已有上传token时直接上传，否则先获取token
     */
    public void onUploadPic(List<TimeLinePost> list) {
        if (TextUtils.isEmpty(uploadToken)) {
            onGetUpdateToken(list);
            return;
        }
        mFileList = list;
        onUpdateFilesTask();
    }

    /**
     * 七牛获取上传token，成功后上传图片
     */
    public void onGetUpdateToken(List<TimeLinePost> list) {
        mFileList = list;
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        String sign = MD5Utils.md5(APP_ID + timestamp + device_type);
        addSubscription(AppClient.getApiService().onGetQiNiuToken(APP_ID, timestamp, device_type, sign),
                new SubscriberCallBack<Uptoken>() {
                    @Override
                    protected void onSuccess(Uptoken data) {
                        if (data == null || TextUtils.isEmpty(data.uptoken)) {
                            if (mvpView != null) {
                                mvpView.onError();
                            }
                            return;
                        }
                        uploadToken = data.uptoken;
                        onUpdateFilesTask();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

    private void onUpdateFilesTask() {
        Observable.unsafeCreate((Observable.OnSubscribe<List<TimeLinePost>>) subscriber -> onUpdateFiles(subscriber, 0))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TimeLinePost>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    public void onNext(List<TimeLinePost> list) {
                        if (mvpView != null) {
                            mvpView.onUploadTaskResp(list);
                        }
                    }
                });
    }

    /**
     * 按顺序逐个上传，resource_url 换成上传后的地址
     */
    private void onUpdateFiles(final Subscriber<? super List<TimeLinePost>> subscriber, final int order) {
        if (order >= mFileList.size()) {
            subscriber.onNext(mFileList);
            subscriber.onCompleted();
            return;
        }
        String resource_url = mFileList.get(order).resource_url;
        String extname = resource_url.substring(resource_url.lastIndexOf(".") + 1).toLowerCase();
        String filepath = String.format("yjh/android/web/%s_%s.%s", MDApplication.getInstance().getUserInfo().user_id, SystemUtils.getTimestamp(), extname);
        uploadManager.put(resource_url, filepath, uploadToken, (key, info, res) -> {
            if (!info.isOK()) {
                subscriber.onError(new Exception(key));
                return;
            }
            mFileList.get(order).resource_url = "https://cdn.mdedutech.com/" + key;
            onUpdateFiles(subscriber, order + 1);
        }, null);
    }
}
