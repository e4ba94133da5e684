/*
 * Deletes album photos in three ways and reports the outcome to an IAlbumPreviewView: by photo
 * ids, within a class and category, or within a class and child. Each method reads the timestamp,
 * the app and system versions, the token and the user id once. It puts them and its own arguments
 * into a map, signs the map with UserUtils.getPostSign and hashes the result with MD5Utils.md5. It
 * then hands the API call and a callback to addSubscription. All three report success through
 * onDeleteClassPhotoResp with the caller's position, and report every failure through onError.
 */
package com.brameno.mdyjh.presenter.album;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IAlbumPreviewView;

import java.util.HashMap;

public class AlbumPreviewPresenter extends BasePresenter<IAlbumPreviewView> {

    public AlbumPreviewPresenter(IAlbumPreviewView mvpView) {
        super(mvpView);
    }

    /**
     * Deletes the photos named by album_id, which is sent as the ids field. Unlike the two methods
     * below, version_code goes both into the signed map and into the request. position is final
     * because the anonymous callback captures it; it is never sent to the server and only comes
     * back to the view.
     */
    public void onDeleteClassPhoto(final String album_id, final int position) {
        // Each value is read once into a local, and the same local feeds both the map and the
        // request, so the signed strings and the sent strings are identical.
        String timestamp    = SystemUtils.getTimestamp();
        String app_version  = SystemUtils.getAppVersion();
        String sys_version  = SystemUtils.getSystemVersion();
        String token        = MDApplication.getInstance().getToken();
        String user_id      = MDApplication.getInstance().getUserInfo().user_id;
        int version_code    = SystemUtils.getVersionCode();

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("ids", album_id);
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        params.put("version_code", version_code);

        // the token is part of the signature but is not sent as a field
        String strSign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onDeleteClassPhoto(user_id, album_id, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, version_code, MD5Utils.md5(strSign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                // Every callback checks mvpView first; when it is null the result is dropped and
                // nothing else happens.
                if (mvpView != null) {
                    mvpView.onDeleteClassPhotoResp(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the view is told, so the base callback still handles
                // the Throwable.
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            // onFailure receives a ResultResponse rather than a Throwable but is reported exactly
            // like onError, so the view cannot tell the two apart.
            @Override
            protected void onFailure(ResultResponse data) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Deletes album_ids within class_id and category_id. The signed map holds the same fields as
     * the request, token included, and has no version_code. class_id is an int, so it enters the
     * map boxed as an Integer.
     */
    public void onDeleteAlbumPhoto(final int position, int class_id, String category_id, String album_ids) {
        String timestamp    = SystemUtils.getTimestamp();
        String app_version  = SystemUtils.getAppVersion();
        String sys_version  = SystemUtils.getSystemVersion();
        String token        = MDApplication.getInstance().getToken();
        String user_id      = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("class_id", class_id);
        params.put("category_id", category_id);
        params.put("album_ids", album_ids);
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);

        String strSign = UserUtils.getPostSign(params);

        // Arguments follow the ApiService method's order: here timestamp comes before the app id
        // literal, while onDeleteClassPhoto passes the app id first.
        addSubscription(AppClient.getApiService().onDeleteAlbumPhoto(user_id, class_id, category_id, album_ids,
                timestamp, "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(strSign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null) {
                    // Reuses onDeleteClassPhotoResp, so the view handles all three kinds of delete
                    // through one callback keyed only by position.
                    mvpView.onDeleteClassPhotoResp(position);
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
     * Same signing and reporting as onDeleteAlbumPhoto, with child_id in place of category_id and
     * the onDeleteAlbumChildPhoto endpoint.
     */
    public void onDeleteChildPhoto(final int position, int class_id, String child_id, String album_ids) {
        String timestamp    = SystemUtils.getTimestamp();
        String app_version  = SystemUtils.getAppVersion();
        String sys_version  = SystemUtils.getSystemVersion();
        String token        = MDApplication.getInstance().getToken();
        String user_id      = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("class_id", class_id);
        params.put("child_id", child_id);
        params.put("album_ids", album_ids);
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);

        String strSign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onDeleteAlbumChildPhoto(user_id, class_id, child_id, album_ids,
                timestamp, "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(strSign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null) {
                    mvpView.onDeleteClassPhotoResp(position);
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
