/*
 * Uploads pictures chosen in a web page through QiNiuUploadTask.uploadPosts under the
 * "yjh/android/web" prefix, then hands the returned posts to the view. An error reaches the view
 * as onError. onCompleted does nothing, so only onNext carries the result.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.view.IWebBaseView;

import java.util.List;

import rx.Subscriber;

public class WebBasePresenter extends BasePresenter<IWebBaseView> {

    public WebBasePresenter(IWebBaseView mvpView) {
        super(mvpView);
    }

    /**
     * 上传网页选择的图片（先获取七牛token），resource_url 换成上传后的地址
     */
    public void onUploadPic(List<TimeLinePost> list) {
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
        // This method delegates without change, so both names start the same upload and report
        // through the same callbacks.
        onUploadPic(list);
    }
}
