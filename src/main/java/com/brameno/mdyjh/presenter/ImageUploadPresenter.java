/*
 * Supports choosing a profile picture. It builds the camera and crop intents, remembers where each
 * intent writes its image, and uploads the result in two steps: it first fetches an upload token
 * and then uploads with that token. Subclasses reuse these methods and can override onUploadError
 * to report failures.
 */
package com.brameno.mdyjh.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IImageUploadView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * 头像：拍照、裁剪、获取七牛token、上传。UserInfoPresenter 和 UserChildInfoPresenter 也用这些方法。
 */
public class ImageUploadPresenter<V extends IImageUploadView> extends BasePresenter<V> {
    protected static final String APP_ID = "YOUR_APP_ID";
    /**
     * Destination of the most recent camera intent. Each call to onGetCameraIntent replaces it, so
     * read it after that capture returns.
     */
    private Uri imageUri;
    /**
     * Destination of the most recent crop intent, set in onGetPhotoZoomIntent. It stays null until
     * that method is called.
     */
    private Uri imageCropUri;

    public ImageUploadPresenter(V mvpView) {
        super(mvpView);
    }

    public Intent onGetCameraIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(context.getExternalCacheDir(), SystemUtils.getTimestamp() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, "com.brameno.mdyjh.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Uri getImageCropUri() {
        return imageCropUri;
    }

    /**
     * 系统裁剪，结果写到 getImageCropUri()
     */
    public Intent onGetPhotoZoomIntent(Context context, Uri uri, int width, int height) {
        File file = new File(context.getExternalCacheDir(), "crop_" + SystemUtils.getTimestamp() + ".jpg");
        imageCropUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Aspect ratio and output size both come from width and height, so 300 by 300 asks for a
        // square 300-pixel image. Because return-data is false, the result is read from
        // getImageCropUri() rather than from the returned intent.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }

    /**
     * 七牛获取上传token，回调 onGetUpdateTokenResp(path, token)
     */
    public void onGetUpdateToken(final String path) {
        // First of the two upload steps. The token is returned to the view through
        // onGetUpdateTokenResp together with the same path, and that pair is what onUpdateImage
        // takes.
        addSubscription(QiNiuUploadTask.getToken(), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Token errors and upload errors both go through onUploadError, which does nothing
                // here, so without an override the view is never told of a failure.
                onUploadError();
            }

            @Override
            public void onNext(String token) {
                if (mvpView != null) {
                    mvpView.onGetUpdateTokenResp(path, token);
                }
            }
        });
    }

    /**
     * 上传到七牛，回调 onUpdateImageResp(图片地址)
     */
    public void onUpdateImage(String path, String token) {
        // Second step: uploads the single path with the given token and passes the first returned
        // URL to the view.
        addSubscription(QiNiuUploadTask.upload(token, Collections.singletonList(path), "yjh/android/head", null),
                new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onUploadError();
                    }

                    @Override
                    public void onNext(List<String> urls) {
                        if (mvpView != null) {
                            mvpView.onUpdateImageResp(urls.get(0));
                        }
                    }
                });
    }

    /**
     * 获取token或上传失败；有错误回调的界面覆盖此方法
     */
    protected void onUploadError() {
    }
}
