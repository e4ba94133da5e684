/*
 * The same GrowImage objects carry state from the first call to the second. onGetUpdateToken reads
 * each image's local path and writes the uploaded address into image_url, and onUploadPhoto or
 * onUploadChild later read image_url back to build the saved list. Both save methods go through
 * onUpload, and the two differ only in the id key and the endpoint.
 */
package com.brameno.mdyjh.presenter.album;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.grow.GrowImage;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassPhotoPostView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Posts photos to the class album: the pictures go to Qiniu first (onUploadResTaskResp gets the
 * list with image_url filled, or null), then their addresses are saved under a category or a
 * person.
 */
public class ClassPhotoPostPresenter extends BasePresenter<IClassPhotoPostView> {

    public ClassPhotoPostPresenter(IClassPhotoPostView mvpView) {
        super(mvpView);
    }

    public void onGetUpdateToken(final List<GrowImage> images) {
        List<String> paths = new ArrayList<>();
        for (GrowImage image : images) {
            paths.add(image.path);
        }
        addSubscription(QiNiuUploadTask.upload(paths, "yjh/android/album", null), new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On error the view gets null instead of the list, and no image_url is set.
                if (mvpView != null) mvpView.onUploadResTaskResp(null);
            }

            @Override
            public void onNext(List<String> urls) {
                // Addresses are paired with images by position, so the i-th URL goes to the i-th
                // image. The caller's own GrowImage objects are changed in place, and the same
                // list is handed back.
                for (int i = 0; i < images.size(); i++) {
                    images.get(i).image_url = urls.get(i);
                }
                if (mvpView != null) mvpView.onUploadResTaskResp(images);
            }
        });
    }

    /**
     * 上传到班级相册（category_id 为空时不归入相簿）
     */
    public void onUploadPhoto(int class_id, String category_id, String title, String desc, List<GrowImage> images) {
        onUpload(false, class_id, category_id, title, desc, images);
    }

    /**
     * 上传到人物相册
     */
    public void onUploadChild(int class_id, String child_id, String title, String desc, List<GrowImage> images) {
        onUpload(true, class_id, child_id, title, desc, images);
    }

    private void onUpload(boolean is_child, int class_id, String id, String title, String desc, List<GrowImage> images) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        List<String> urls = new ArrayList<>();
        for (GrowImage image : images) {
            urls.add(image.image_url);
        }
        // Addresses are joined with commas and no spaces, so two images with "a" and "b" give
        // "a,b". An empty images list gives "".
        final String picture_urls = TextUtils.join(",", urls);
        // The id is passed through UserUtils.formatStringToEmpty before it is signed and sent, so
        // the map and the call use the same value.
        id = UserUtils.formatStringToEmpty(id);

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("class_id", class_id);
        // The key follows the target: child_id for a person's album, category_id otherwise. This
        // way the signed map names the same field that the endpoint chosen below carries.
        params.put(is_child ? "child_id" : "category_id", id);
        params.put("picture_name", title);
        params.put("picture_desc", desc);
        params.put("picture_urls", picture_urls);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("token", token);
        final String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        // One callback serves both endpoints. Success calls onUploadResResp, and a thrown error or
        // a failed response calls onError.
        SubscriberCallBack<ResultResponse> callBack = new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null) mvpView.onUploadResResp();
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
        };
        // is_child picks the endpoint; both endpoints take the same arguments in the same order,
        // with the same precomputed sign.
        if (is_child) {
            addSubscription(AppClient.getApiService().onUploadClassAlbumPhotoChild(user_id, class_id, id, title, desc,
                    picture_urls, timestamp, "YOUR_APP_ID", "1", reg_app_version, reg_sys_version, token, sign), callBack);
        } else {
            addSubscription(AppClient.getApiService().onUploadClassAlbumPhoto(user_id, class_id, id, title, desc,
                    picture_urls, timestamp, "YOUR_APP_ID", "1", reg_app_version, reg_sys_version, token, sign), callBack);
        }
    }
}
