/*
 * Turns a picture into a search for similar resources. A camera frame is decoded and saved to a
 * cache file, the file goes through QiNiuUploadTask, and its CDN address is then posted to one of
 * two search calls. onDealPhotoTask feeds onScanPicture, and onScanPicture calls onCheckScanPic
 * only from onNext, so a search never starts without an address from the upload. A failure before
 * the search, or a search answer handled by onFailure, reaches the view as onScanError; a
 * transport error during the search reaches it as onError.
 */
package com.brameno.mdyjh.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.ScanResult;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IScanBaseView;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 识图：图片先上传七牛，再用图片地址查相似资源。classify 3（拍照识别）走 listImageInfoForhw，其余走 listImageInfo。
 */
public class ScanBasePresenter extends BasePresenter<IScanBaseView> {
    /**
     * The app id sent with each search and placed inside both sign strings.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public ScanBasePresenter(IScanBaseView mvpView) {
        super(mvpView);
    }

    /**
     * 相机定格的照片：保存后识别，is_photo 为拍照识别(3)，否则为图片识别(2)
     */
    public void onDealPhotoTask(boolean is_photo, byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // A frame that cannot be decoded gives a null bitmap, which becomes an empty path, so the
        // one check below covers both an undecodable frame and a failed save.
        String path = bitmap == null ? "" : BitmapUtils.saveCacheBitmap(bitmap);
        if (TextUtils.isEmpty(path)) {
            if (mvpView != null) {
                mvpView.onScanError();
            }
            return;
        }
        // The compressed file's path is what gets uploaded, not the path of the saved frame.
        onScanPicture(is_photo ? 3 : 2, BitmapUtils.compressBitmap(path, 2048, 2048));
    }

    public void onScanPicture(final int classify, final String path) {
        // A one-element list goes to the scan folder. An empty path or one starting with "http"
        // comes back from the upload unchanged, so an existing web address is searched without a
        // new upload.
        addSubscription(QiNiuUploadTask.upload(Collections.singletonList(path), "yjh/android/scan", null),
                new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpView != null) {
                            mvpView.onScanError();
                        }
                    }

                    @Override
                    public void onNext(List<String> urls) {
                        // The upload emits a list as long as its input, so index 0 is always
                        // present and holds this picture's address.
                        onCheckScanPic(classify, urls.get(0));
                    }
                });
    }

    private void onCheckScanPic(int classify, String search_url) {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        Observable<ResultResponse<List<ScanResult>>> observable;
        // The two sign strings differ only in the leading classify. For classify 2 the signed text
        // begins with "2" followed by the URL, while for classify 3 it begins directly with the
        // URL. In both branches the fields are joined in the same order in which the call beneath
        // passes them.
        if (classify == 3) {
            String sign = MD5Utils.md5(search_url + APP_ID + timestamp + "1" + reg_app_version + reg_sys_version);
            observable = AppClient.getApiService().onCheckScanPicHW(search_url, APP_ID, timestamp, "1",
                    reg_app_version, reg_sys_version, sign);
        } else {
            String sign = MD5Utils.md5(classify + search_url + APP_ID + timestamp + "1" + reg_app_version + reg_sys_version);
            observable = AppClient.getApiService().onCheckScanPic(classify, search_url, APP_ID, timestamp, "1",
                    reg_app_version, reg_sys_version, sign);
        }
        addSubscription(observable, new SubscriberCallBack<List<ScanResult>>() {
            @Override
            protected void onSuccess(List<ScanResult> data) {
                if (mvpView != null) {
                    mvpView.onScanPictureResp(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so the shared handling in SubscriberCallBack still
                // happens before the view is told.
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onScanError();
                }
            }
        });
    }
}
