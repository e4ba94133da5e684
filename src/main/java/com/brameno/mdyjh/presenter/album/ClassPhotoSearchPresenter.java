/*
 * Sends two keyword searches over the class album to the API service and hands each result to the
 * view. Both methods build the same request: they read the user id and the version values, sign
 * them with an MD5 of their concatenation, and register the call through addSubscription.
 * onGetClassPhotoSearch returns a combined ClassPhotoSearch together with the keyword it searched
 * for. onGetPhotoSearchMore returns a plain list of photos. After an error or a failure response,
 * the view is called with null in place of the result.
 */
package com.brameno.mdyjh.presenter.album;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.album.ClassPhoto;
import com.brameno.mdyjh.model.album.ClassPhotoSearch;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.album.IClassPhotoSearchView;

import java.util.List;

/**
 * Searches the class album by keyword: the categories and photos that match, and all photos that
 * match. Each failure reaches the view as null.
 */
public class ClassPhotoSearchPresenter extends BasePresenter<IClassPhotoSearchView> {

    public ClassPhotoSearchPresenter(IClassPhotoSearchView mvpView) {
        super(mvpView);
    }

    /**
     * key_word is final because the callbacks capture it. It is passed back with the response so
     * the view can tell which search the result answers.
     */
    public void onGetClassPhotoSearch(int class_id, final String key_word) {
        // The timestamp is read once and used both in the signature string and as a request
        // argument, so the two always agree.
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int reg_sig_version = SystemUtils.getVersionCode();
        // The signature input joins the values with no separator, in the order they are sent. An
        // int is appended as its decimal digits and a null string as "null". For example, user_id
        // "9", class_id 12 and key_word "sea" start the string as "912sea". Changing the order or
        // any value changes the digest passed as the last argument.
        final String sourceStr = user_id + class_id + key_word + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + reg_sig_version;
        addSubscription(AppClient.getApiService().onGetClassPhotoSearch(user_id, class_id, key_word,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, reg_sig_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ClassPhotoSearch>() {
                    @Override
                    protected void onSuccess(ClassPhotoSearch response) {
                        if (mvpView != null) mvpView.onGetClassPhotoSearchResp(key_word, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable goes to SubscriberCallBack's own handling first; the
                        // onFailure override below skips that step.
                        super.onError(e);
                        if (mvpView != null) mvpView.onGetClassPhotoSearchResp(key_word, null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onGetClassPhotoSearchResp(key_word, null);
                    }
                });
    }

    public void onGetPhotoSearchMore(int class_id, String key_word) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int reg_sig_version = SystemUtils.getVersionCode();
        final String sourceStr = user_id + class_id + key_word + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + reg_sig_version;
        addSubscription(AppClient.getApiService().onGetClassPhotoSearchMore(user_id, class_id, key_word,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, reg_sig_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<ClassPhoto>>() {
                    @Override
                    protected void onSuccess(List<ClassPhoto> response) {
                        if (mvpView != null) mvpView.onGetPhotoSearchMoreResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onGetPhotoSearchMoreResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onGetPhotoSearchMoreResp(null);
                    }
                });
    }
}
