/*
 * Loads a homework's questions with the user's earlier answers, uploads the chosen local media and
 * saves the answers. The upload keeps the file list in mFileList and lays out two paths per file.
 * When the remote addresses come back, it writes them into the same TrainView objects, so the
 * caller's list holds remote URLs by the time onUploadComplete fires. The answers go up as a
 * ready-made answer_array string signed through UserUtils.getPostSign, and clearFileList drops the
 * kept list so that a late upload result is ignored.
 */
package com.brameno.mdyjh.presenter.topic;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.topic.HomeWorkInfo;
import com.brameno.mdyjh.model.train.TrainView;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.IHomeWorkEditView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Answers a training homework: the questions with the user's earlier answers, the upload of the
 * local pictures and videos (their entries are rewritten with the CDN addresses), then the answers.
 */
public class HomeWorkEditPresenter extends BasePresenter<IHomeWorkEditView> {
    /**
     * Null before any upload and after clearFileList, and otherwise the list from the latest
     * onUpdateFiles.
     */
    private List<TrainView> mFileList;            //要上传的文件列表;

    public HomeWorkEditPresenter(IHomeWorkEditView mvpView) {
        super(mvpView);
    }

    public void onGetQuestion(String training_id, String task_id) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String sourceStr = training_id + user_id + task_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetHomeworkQuestion(training_id, user_id, task_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<HomeWorkInfo>>() {
                    @Override
                    protected void onSuccess(List<HomeWorkInfo> response) {
                        if (mvpView != null) mvpView.onGetQuestionResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both failure paths answer null, so the view treats a null question list
                        // as failure.
                        if (mvpView != null) mvpView.onGetQuestionResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onGetQuestionResp(null);
                    }
                });
    }

    /**
     * An empty list reports completion at once. Progress is the number of files done.
     */
    public void onUpdateFiles(List<TrainView> files) {
        // A null or empty list never touches mFileList or the network.
        if (files == null || files.size() == 0) {
            if (mvpView != null) mvpView.onUploadComplete();
            return;
        }
        mFileList = files;
        // Each file takes two slots, 2i and 2i+1, even when the first is "", so results line up by
        // index: file 3 reads urls 6 and 7.
        final List<String> paths = new ArrayList<>();
        for (TrainView file : files) {
            // a video (type 1) is its file and its cover, a picture its cover_img_url
            paths.add(file.type == TrainView.TYPE_VIDEO ? file.video_url : "");
            paths.add(file.cover_img_url);
        }
        addSubscription(QiNiuUploadTask.upload(paths, "yjh/android/homework",
                (order, percent) -> {
                    // Integer division maps the upload's order to a file count at two slots per
                    // file, so order 5 gives 2.
                    if (mvpView != null) mvpView.onUpdateProcess(order / 2);
                }), new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any error from the upload stream is reported as onGetTokenError.
                if (mvpView != null) mvpView.onGetTokenError();
            }

            @Override
            public void onNext(List<String> urls) {
                // If clearFileList ran while the upload was in flight, the results are dropped and
                // the view is not told.
                if (mFileList == null) return;
                for (int i = 0; i < mFileList.size(); i++) {
                    if (mFileList.get(i).type == TrainView.TYPE_VIDEO) {
                        // Non-video files keep their video_url, and their slot at 2i is ignored.
                        mFileList.get(i).video_url = urls.get(2 * i);
                    }
                    mFileList.get(i).cover_img_url = urls.get(2 * i + 1);
                }
                if (mvpView != null) {
                    // Progress is set to the full count before completion is reported.
                    mvpView.onUpdateProcess(mFileList.size());
                    mvpView.onUploadComplete();
                }
            }
        });
    }

    public void clearFileList() {
        // Only the reference is dropped, and TrainView objects that were already rewritten stay
        // rewritten.
        mFileList = null;
    }

    public void onSaveHomeworkAnswer(String training_id, String task_id, String answer_array) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();

        HashMap<String, Object> params = new HashMap<>();
        params.put("training_id", training_id);
        params.put("user_id", user_id);
        params.put("sys_task_id", task_id);
        // answer_array is signed and sent exactly as the caller passes it.
        params.put("answer_array", answer_array);
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("token", token);
        addSubscription(AppClient.getApiService().onSaveHomeworkAnswer(training_id, user_id, task_id, answer_array,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (mvpView != null) mvpView.onSaveHomeworkAnswerResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both failure paths report onSaveError.
                        if (mvpView != null) mvpView.onSaveError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onSaveError();
                    }
                });
    }
}
