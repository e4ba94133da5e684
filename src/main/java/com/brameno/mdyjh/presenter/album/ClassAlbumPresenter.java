/*
 * Loads the three views of a class's growth album: photos grouped by year, photos grouped by
 * month, and the list of albums. Each method signs the same joined string of user, class, app id,
 * timestamp, device value and versions, then passes the API observable to addSubscription. Results
 * go back to the inherited mvpView, with null standing for any failure. The three methods share no
 * state, so they can be called in any order.
 */
package com.brameno.mdyjh.presenter.album;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.album.ClassAlbum;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.album.IClassAlbumView;

import java.util.List;

/**
 * Callbacks here use the inherited mvpView field directly rather than qualifying it with the outer
 * class name, with the same effect.
 */
public class ClassAlbumPresenter extends BasePresenter<IClassAlbumView> {

    public ClassAlbumPresenter(IClassAlbumView mvpView) {
        super(mvpView);
    }

    /**
     * 宝宝成长相册－按年查询
     * @param class_id 班级id
     */
    public void onGetClassAlbumYear(int class_id){
        // All inputs are declared final, but only the signature and the call arguments use them.
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int reg_sig_version = SystemUtils.getVersionCode();
        // Values are joined with no separators. For class_id 42, "42" follows user_id directly and
        // is followed by the app id.
        final String sourceStr = user_id + class_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + reg_sig_version;
        addSubscription(AppClient.getApiService().onGetClassAlbumYear(user_id, class_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, reg_sig_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<ClassPhotoInfo>>() {
                    @Override
                    protected void onSuccess(List<ClassPhotoInfo> response) {
                        // mvpView is checked for null on every path, so a reply that arrives when
                        // no view is set is dropped.
                        if(mvpView != null) mvpView.onGetClassAlbumYearResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so the base callback still handles the
                        // exception, and the view then gets null.
                        super.onError(e);
                        if(mvpView != null) mvpView.onGetClassAlbumYearResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        // onFailure sends null to the same method as success does, so the view
                        // must treat null as a failed request.
                        if(mvpView != null) mvpView.onGetClassAlbumYearResp(null);
                    }
                });
    }

    /**
     * 宝宝成长相册－按月查询
     * @param class_id 班级id
     */
    public void onGetClassAlbumMonth(int class_id){
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int reg_sig_version = SystemUtils.getVersionCode();
        final String sourceStr = user_id + class_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + reg_sig_version;
        // Same signature and arguments as the year query. Only the endpoint and the view callback
        // differ, and ClassAlbumCreatePresenter uses this endpoint too.
        addSubscription(AppClient.getApiService().onGetClassAlbumMonth(user_id, class_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, reg_sig_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<ClassPhotoInfo>>() {
                    @Override
                    protected void onSuccess(List<ClassPhotoInfo> response) {
                        if(mvpView != null) mvpView.onGetClassAlbumMonthResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(mvpView != null) mvpView.onGetClassAlbumMonthResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if(mvpView != null) mvpView.onGetClassAlbumMonthResp(null);
                    }
                });
    }

    /**
     * 查询宝宝专辑
     * @param class_id 班级id
     */
    public void onGetClassAlbumCategory(int class_id){
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int reg_sig_version = SystemUtils.getVersionCode();
        final String sourceStr = user_id + class_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + reg_sig_version;
        // Albums come back as ClassAlbum objects rather than ClassPhotoInfo, although the request
        // is signed exactly like the two photo queries.
        addSubscription(AppClient.getApiService().onGetClassAlbumCategory(user_id, class_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, reg_sig_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<ClassAlbum>>() {
                    @Override
                    protected void onSuccess(List<ClassAlbum> response) {
                        if(mvpView != null) mvpView.onGetClassAlbumCategoryResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(mvpView != null) mvpView.onGetClassAlbumCategoryResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        // Failure again yields null rather than an empty list.
                        if(mvpView != null) mvpView.onGetClassAlbumCategoryResp(null);
                    }
                });
    }
}
