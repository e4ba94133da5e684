/*
 * Uploads a follow post's local media files one at a time to Qiniu storage, then saves the post
 * through the API. The public onUpdateFiles call first requests an upload token, then starts a
 * recursive chain that uploads each entry of mFileList in order. Each entry's local path is
 * replaced with its CDN address. The view hears onUploadComplete when every entry is done,
 * onGetTokenError if the token step fails, and onSaveError if an upload fails. onSaveTopicFollow
 * is a separate call that sends the text and resource value with a signed request.
 */
package com.brameno.mdyjh.presenter.topic;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.IDBean;
import com.brameno.mdyjh.model.ResPostBean;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Uptoken;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.ITopicFollowPostView;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicFollowPostPresenter extends BasePresenter<ITopicFollowPostView> {
    /**
     * One upload manager is shared by every upload this presenter starts.
     */
    private UploadManager uploadManager = new UploadManager();
    /**
     * Set only by a successful token response, and read by every upload in the chain that follows
     * it.
     */
    private String uploadToken;
    /**
     * Held by reference, so the uploads overwrite resource_url and cover_img_url in the caller's
     * own ResPostBean objects.
     */
    private List<ResPostBean> mFileList;            //要上传的文件列表;

    public TopicFollowPostPresenter(ITopicFollowPostView baseView) {
        super(baseView);
    }

    /**
     * Entry point of the upload flow: token request, then the sequential uploads, then one
     * onUploadComplete or one error callback to the view.
     */
    public void onUpdateFiles(List<ResPostBean> resList) {
        // With nothing to upload, no token is requested and completion is reported at once.
        if (resList == null || resList.size() == 0) {
            //没有要上传的文件，直接回调上传完成;
            if (mvpView != null) {
                mvpView.onUploadComplete();
            }
            return;
        }
        mFileList = resList;
        onGetUpdateToken();
    }

    private void onGetUpdateToken() {
        String clientIDType = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String deviceType = "1";
        StringBuilder sign = new StringBuilder(); //md5(clientIDType+timestamp+deviceType)
        sign.append(clientIDType).append(timestamp).append(deviceType);
        // The token response alone decides whether uploads begin; every failure path here ends the
        // flow with onGetTokenError.
        addSubscription(AppClient.getApiService().onGetQiNiuToken(clientIDType, timestamp, deviceType, MD5Utils.md5(sign.toString())),
                new SubscriberCallBack<Uptoken>() {
                    @Override
                    protected void onSuccess(Uptoken responseBody) {
                        // A response without an uptoken counts as a failure, so no upload is tried
                        // with an empty token.
                        if (responseBody == null || TextUtils.isEmpty(responseBody.uptoken)) {
                            if (mvpView != null && mvpView != null) {
                                mvpView.onGetTokenError();
                            }
                            return;
                        }
                        uploadToken = responseBody.uptoken;
                        onUpdateFilesTask();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onGetTokenError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onGetTokenError();
                        }
                    }
                });
    }

    private void onUpdateFilesTask() {
        // The create body runs when subscribed, starting the chain at position 0 on a new thread;
        // results are observed on the main thread.
        Observable.<List<ResPostBean>>unsafeCreate(subscriber -> {
            onUpdateFiles(subscriber, 0);
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ResPostBean>>() {
                    // Left empty because onNext already carries the finished list and triggers
                    // onUploadComplete.
                    @Override
                    public void onCompleted() {

                    }

                    // A failed chain is reported as a save error, so the post is not saved with
                    // local paths or partial results.
                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        if (mvpView != null) {
                            mvpView.onSaveError();
                        }
                    }

                    @Override
                    public void onNext(List<ResPostBean> list) {
                        if (mvpView != null) {
                            mvpView.onUploadComplete();
                        }
                    }
                });
    }

    /**
     * Recursive step for position order; each step calls the next one only from the previous
     * upload's success callback, so uploads never overlap.
     */
    private void onUpdateFiles(final Subscriber<? super List<ResPostBean>> subscriber, final int order) {
        // Past the last entry, the whole list, now holding CDN addresses, is emitted once and the
        // stream completes.
        if (order >= mFileList.size()) {
            subscriber.onNext(mFileList);
            subscriber.onCompleted();
            return;
        }
        // An entry that an earlier, failed attempt already uploaded holds its CDN address.
        if (mFileList.get(order).resource_url.startsWith("http")) {
            onUpdateFiles(subscriber, order + 1);
            return;
        }


        // Type 1 entries upload the file at cover_img_url; every other type uploads the file at
        // resource_url.
        if (mFileList.get(order).type == 1) {
            //类型1：上传封面图片，结果地址存入resource_url;
            String cover_img_url = mFileList.get(order).cover_img_url;
            // Takes the text after the last dot and lowercases it, e.g. "/sdcard/a.JPG" gives
            // "jpg"; with no dot, lastIndexOf is -1 and the whole path is used.
            String extname = cover_img_url.substring(cover_img_url.lastIndexOf(".") + 1).toLowerCase();      //后缀名;
            //user_id_时间戳.后缀名;
            String filepath = String.format("yjh/android/topic/%s_%s.%s", MDApplication.getInstance().getUserInfo().user_id, SystemUtils.getTimestamp(), extname);
            uploadManager.put(cover_img_url, filepath, uploadToken, (key, info, res) -> {
                // A failed upload ends the whole chain through onError; later entries are not
                // tried, and entries already uploaded keep their new addresses.
                if (info == null || !info.isOK()) {
                    subscriber.onError(new Exception(String.valueOf(info)));
                    return;
                }
                // The returned key is appended to the CDN host, and the local cover path is
                // cleared because the file now lives at resource_url.
                mFileList.get(order).resource_url = "https://cdn.mdedutech.com/" + key;
                mFileList.get(order).cover_img_url = "";
                onUpdateFiles(subscriber, order + 1);
            }, new UploadOptions(null, null, false,
                    (key, percent) -> {
                        //进度会回调n次，返回0-1f;
                        if (mvpView != null) {
                            // Progress counts 100 per file, e.g. the third entry (order 2) at 0.5
                            // reports 250.
                            mvpView.onUpdateProcess(order * 100 + (int) (percent * 100));
                        }
                    }, null));
            return;
        }

        // Here the local path in resource_url is both the upload source and the field that
        // receives the CDN address.
        String resource_url = mFileList.get(order).resource_url;
        String extname = resource_url.substring(resource_url.lastIndexOf(".") + 1).toLowerCase();      //后缀名;
        //user_id_时间戳.后缀名;
        String filepath = String.format("yjh/android/topic/%s_%s.%s", MDApplication.getInstance().getUserInfo().user_id, SystemUtils.getTimestamp(), extname);
        uploadManager.put(resource_url, filepath, uploadToken, (key, info, res) -> {
            if (info == null || !info.isOK()) {
                subscriber.onError(new Exception(String.valueOf(info)));
                return;
            }
            mFileList.get(order).resource_url = "http://cdn.mdedutech.com/" + key;
            mFileList.get(order).cover_img_url = "";
            onUpdateFiles(subscriber, order + 1);
        }, new UploadOptions(null, null, false,
                (key, percent) -> {
                    //进度会回调n次，返回0-1f;
                    if (mvpView != null) {
                        mvpView.onUpdateProcess(order * 100 + (int) (percent * 100));
                    }
                }, null));
    }

    /**
     * Saves the follow post; res_value is sent unchanged as the "resources_array" field.
     */
    public void onSaveTopicFollow(String talk_id, String content, String res_value) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String clientIDType = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        final String deviceType = "1";
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();

        // These key names and values feed the signature, so they must match the arguments passed
        // to onSaveTopicFollow below.
        HashMap<String, Object> params = new HashMap<>();
        params.put("talk_id", talk_id);
        params.put("user_id", user_id);
        params.put("content", content);
        params.put("resources_array", res_value);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", clientIDType);
        params.put("device_type", deviceType);
        params.put("token", token);
        // The helper's output is MD5-hashed again when passed as the last request argument.
        final String sign = UserUtils.getPostSign(params);
        addSubscription(AppClient.getApiService().onSaveTopicFollow(talk_id, user_id, content, res_value,
                clientIDType, timestamp, deviceType, reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)),
                new SubscriberCallBack<IDBean>() {
                    @Override
                    protected void onSuccess(IDBean responseBody) {
                        if (mvpView != null) {
                            mvpView.onSaveTopicFollowResp();
                        }
                    }

                    // Network errors and server failures both end in onSaveError, so the view
                    // handles a single error path.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onSaveError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onSaveError();
                        }
                    }
                });
    }
}
