/*
 * Loads the photos of a class album category, and renames or deletes a category, reporting each
 * result to an IClassAlbumCategoryView. The load signs a string built by joining its fields
 * without separators and hashing it with MD5Utils.md5; no token is read for it. The rename and the
 * delete build a field map that includes the token, sign it through UserUtils.getPostSign and then
 * hash it. A failed load reaches the view as a null list, while failed renames and deletes go to
 * onError.
 */
package com.brameno.mdyjh.presenter.album;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumCategoryView;

import java.util.HashMap;
import java.util.List;

public class ClassAlbumCategoryPresenter extends BasePresenter<IClassAlbumCategoryView> {

    public ClassAlbumCategoryPresenter(IClassAlbumCategoryView mvpView) {
        super(mvpView);
    }

    public void onGetClassAlbumPhoto(final int class_id, final String category_id) {
        String timestamp    = SystemUtils.getTimestamp();
        String user_id      = MDApplication.getInstance().getUserInfo().user_id;
        String app_version  = SystemUtils.getAppVersion();
        String sys_version  = SystemUtils.getSystemVersion();
        int version_code    = SystemUtils.getVersionCode();

        // signature source: all request fields concatenated in order
        String source = user_id + class_id + category_id +
                "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version + version_code;

        // Example: user_id "12", class_id 5 and category_id "8" make a source that begins "1258".
        // Because user_id is a String, the int class_id and version_code are appended as decimal
        // text.
        addSubscription(AppClient.getApiService().onGetClassAlbumPhoto(user_id, class_id, category_id,
                "YOUR_APP_ID", timestamp, "1", app_version, sys_version, version_code, MD5Utils.md5(source)), new SubscriberCallBack<List<ClassPhotoInfo>>() {
            @Override
            protected void onSuccess(List<ClassPhotoInfo> data) {
                if (mvpView != null) {
                    mvpView.onGetClassAlbumPhotoResp(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    // onError and onFailure both pass null in place of the list, so the view
                    // receives null, not an empty list, on either kind of failure.
                    mvpView.onGetClassAlbumPhotoResp(null);
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if (mvpView != null) {
                    mvpView.onGetClassAlbumPhotoResp(null);
                }
            }
        });
    }

    /**
     * Renames category_id to category_name. On success the view gets back the category_name that
     * was sent; nothing is read from the response.
     */
    public void onUpdateAlbumName(final String category_id, final String category_name) {
        String timestamp    = SystemUtils.getTimestamp();
        String app_version  = SystemUtils.getAppVersion();
        String sys_version  = SystemUtils.getSystemVersion();
        String token        = MDApplication.getInstance().getToken();
        String user_id      = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("category_id", category_id);
        params.put("category_name", category_name);
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);

        String strSign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onUpdateAlbumName(user_id, category_id, category_name,
                timestamp, "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(strSign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null) {
                    // category_name is final so that this callback can capture it.
                    mvpView.onUpdateAlbumNameResp(category_name);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }



    /**
     * Deletes the category with the given id. Success carries no data, so the view's
     * onDeleteClassAlbumResp takes no arguments.
     */
    public void onDeleteClassAlbum(String category_id) {
        String timestamp    = SystemUtils.getTimestamp();
        String app_version  = SystemUtils.getAppVersion();
        String sys_version  = SystemUtils.getSystemVersion();
        String token        = MDApplication.getInstance().getToken();
        String user_id      = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("category_id", category_id);
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);

        String strSign = UserUtils.getPostSign(params);

        // The token is both signed in the map and sent as its own argument, next to the hashed
        // signature.
        addSubscription(AppClient.getApiService().onDleteClassAlbum(user_id, category_id,
                timestamp, "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(strSign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null) {
                    mvpView.onDeleteClassAlbumResp();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }
}
