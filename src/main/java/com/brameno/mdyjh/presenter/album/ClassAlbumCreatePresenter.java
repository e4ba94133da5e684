/*
 * Supports building albums from class photos: loading the photo list, creating a named album from
 * selected photos, and adding photos to an existing album or to a child. The photo load signs by
 * joining values into one string, as the other read queries do. The three write methods sign a
 * parameter map through UserUtils.getPostSign and include the login token. All three writes report
 * success through the same onCreateAlbumResp and failure through onError, so the view receives one
 * completion signal whichever write it started. Each callback checks mvpView for null before using
 * it.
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
import com.brameno.mdyjh.view.album.IClassAlbumCreateView;

import java.util.HashMap;
import java.util.List;

/**
 * Every callback below reports to this view, through the inherited mvpView field.
 */
public class ClassAlbumCreatePresenter extends BasePresenter<IClassAlbumCreateView> {
    public ClassAlbumCreatePresenter(IClassAlbumCreateView mvpView) {
        super(mvpView);
    }

    /**
     * 查看班级照片
     * @param class_id 班级id
     */
    public void onGetClassAlbumPhoto(int class_id){
        // The timestamp is read once so that the signature and the request carry the identical
        // value.
        final String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int reg_sig_version = SystemUtils.getVersionCode();
        // The string is built in the same order as in ClassAlbumPresenter's month query: user,
        // class, app id, timestamp, device value, then the three version fields. For example,
        // class_id 7 contributes the text "7" directly after user_id.
        String sourceStr = user_id + class_id + "YOUR_APP_ID" + timestamp
                + "1" + reg_app_version + reg_sys_version + reg_sig_version;
        // The photo list is loaded through the onGetClassAlbumMonth endpoint, the same one
        // ClassAlbumPresenter uses for its monthly view. Unlike the child list query, there is no
        // null third argument.
        addSubscription(AppClient.getApiService().onGetClassAlbumMonth(user_id,
                class_id, "YOUR_APP_ID", timestamp, "1", reg_app_version,
                reg_sys_version, reg_sig_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<ClassPhotoInfo>>() {
                    @Override
                    protected void onSuccess(List<ClassPhotoInfo> response) {
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onGetClassAlbumPhotoResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A null list marks failure for both error paths, so the view has to
                        // separate that from an empty result.
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onGetClassAlbumPhotoResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onGetClassAlbumPhotoResp(null);
                    }
                });
    }

    /**
     * 创建专辑
     * @param class_id 班级id
     * @param album_ids 照片id
     * @param category_name 专辑名字
     */
    public void onCreateAlbum(int class_id, String album_ids, String category_name){
        // Each write reads the token fresh from MDApplication on every call, so a token that
        // changed since the last call is picked up.
        final String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", user_id);
        reqMap.put("class_id", class_id);
        // album_ids is one String passed through unchanged. How several photo ids are packed into
        // it is up to the caller.
        reqMap.put("album_ids", album_ids);
        // category_name is signed here, while the two update methods sign a category_id or
        // child_id in this slot instead.
        reqMap.put("category_name", category_name);
        reqMap.put("reg_app_version", reg_app_version);
        reqMap.put("reg_sys_version", reg_sys_version);
        reqMap.put("timestamp", timestamp);
        reqMap.put("appid", "YOUR_APP_ID");
        reqMap.put("device_type", "1");
        reqMap.put("token", token);
        // The map keys must mirror the arguments of onCreateClassAlbum below, because the
        // signature is derived only from the map.
        String sourceStr = UserUtils.getPostSign(reqMap);
        addSubscription(AppClient.getApiService().onCreateClassAlbum(user_id,
                class_id, album_ids, category_name, timestamp, "YOUR_APP_ID", "1",
                reg_app_version, reg_sys_version, token, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                        // The response body is not read. Success is only signalled, so the view
                        // must reload if it needs the new album.
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onCreateAlbumResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onError();
                    }
                });
    }

    /**
     * 添加专辑照片
     * @param class_id 班级id
     * @param album_ids 照片id
     * @param category_id 专辑id
     */
    public void onUpdateClassAlbumPhoto(int class_id, String album_ids, String category_id){
        // Has the same shape as onCreateAlbum, except that an existing album is targeted by
        // category_id instead of naming a new one.
        final String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", user_id);
        reqMap.put("class_id", class_id);
        reqMap.put("album_ids", album_ids);
        reqMap.put("category_id", category_id);
        reqMap.put("reg_app_version", reg_app_version);
        reqMap.put("reg_sys_version", reg_sys_version);
        reqMap.put("timestamp", timestamp);
        reqMap.put("appid", "YOUR_APP_ID");
        reqMap.put("device_type", "1");
        reqMap.put("token", token);
        // As in the other writes, sourceStr goes through MD5Utils.md5 and is sent as the last
        // argument.
        String sourceStr = UserUtils.getPostSign(reqMap);
        addSubscription(AppClient.getApiService().onUpdateClassAlbumPhoto(user_id,
                class_id, album_ids, category_id, timestamp, "YOUR_APP_ID", "1",
                reg_app_version, reg_sys_version, token, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                        // Reports through onCreateAlbumResp, the same success callback used by
                        // album creation and by adding child photos.
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onCreateAlbumResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onError();
                    }
                });
    }

    /**
     * 添加宝宝照片
     * @param class_id 班级id
     * @param album_ids 照片id
     * @param id 宝宝id
     */
    public void onUpdateClassAlbumChild(int class_id, String album_ids, String id){
        // The parameter is called id, but it is signed and sent under the key child_id.
        final String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", user_id);
        reqMap.put("class_id", class_id);
        reqMap.put("album_ids", album_ids);
        // Using key child_id keeps this map in line with the child_id field the child presenter
        // signs for the same kind of id.
        reqMap.put("child_id", id);
        reqMap.put("reg_app_version", reg_app_version);
        reqMap.put("reg_sys_version", reg_sys_version);
        reqMap.put("timestamp", timestamp);
        reqMap.put("appid", "YOUR_APP_ID");
        reqMap.put("device_type", "1");
        reqMap.put("token", token);
        String sourceStr = UserUtils.getPostSign(reqMap);
        addSubscription(AppClient.getApiService().onUpdateClassAlbumChild(user_id,
                class_id, album_ids, id, timestamp, "YOUR_APP_ID", "1",
                reg_app_version, reg_sys_version, token, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                        // Adding child photos also ends in onCreateAlbumResp, so the view treats
                        // it as the same completion event as the other two writes.
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onCreateAlbumResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        // onFailure skips super, unlike onError, and drops the ResultResponse.
                        if(ClassAlbumCreatePresenter.this.mvpView != null)
                            ClassAlbumCreatePresenter.this.mvpView.onError();
                    }
                });
    }
}
