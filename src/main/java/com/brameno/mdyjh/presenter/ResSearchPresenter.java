/*
 * Issues the search screen's signed requests and hands each parsed reply to an IResSearchView:
 * search tags, clearing search history, and keyword searches for resources, resource classes and
 * products. Every method gathers the user id and token from MDApplication, and a timestamp plus
 * app and system versions from SystemUtils, then signs them. The tag request signs a plain
 * concatenation. The other four put the same values under named keys in a HashMap, let
 * UserUtils.getPostSign turn it into the string to sign, and hash that with MD5Utils.md5. The
 * class keeps no fields of its own, so calls do not depend on each other.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.SearchList;
import com.brameno.mdyjh.model.SearchProductList;
import com.brameno.mdyjh.model.SearchRes;
import com.brameno.mdyjh.model.SearchResHeader;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResSearchView;

import java.util.HashMap;
import java.util.List;

public class ResSearchPresenter extends BasePresenter<IResSearchView> {

    public ResSearchPresenter(IResSearchView mvpView) {
        super(mvpView);
    }

    /**
     * Loads the search tags. The reply reaches the view only on success; errors stop at the base
     * class and failure replies do nothing.
     */
    public void onGetSearchTag(){
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String token = MDApplication.getInstance().getToken();
        final String timestamp = SystemUtils.getTimestamp();
        final String systemVersion = SystemUtils.getSystemVersion();
        final String appVersion = SystemUtils.getAppVersion();
        // The sign order is user id, app id, timestamp, "1", token, app version, system version.
        // With user "7", timestamp "900", token "tk", app version "2.0" and system version "10"
        // the string is "7YOUR_APP_ID9001tk2.010".
        final String waitSign = user_id + "YOUR_APP_ID"  + timestamp +  "1"
                + token + appVersion + systemVersion;

        addSubscription(AppClient.getApiService().onGetSearchTag(user_id, "YOUR_APP_ID",
                timestamp, "1", token, appVersion, systemVersion, MD5Utils.md5(waitSign)),
                new SubscriberCallBack<SearchList>() {
                    @Override
                    protected void onSuccess(SearchList response) {
                        if( mvpView != null){
                            mvpView.onGetSearchTagResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
        });
    }

    /**
     * Clears the user's search history. The success reply carries nothing the view is given, so
     * the view is only told that the request finished.
     */
    public void onDeleteHistory(){
        final String timestamp = SystemUtils.getTimestamp();
        final String appVersion = SystemUtils.getAppVersion();
        final String systemVersion = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;

        // The map holds the same seven values the request sends, so the sign is built from exactly
        // what goes out. A value added to one side but not the other would make them differ.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("reg_app_version", appVersion);
        hashMap.put("reg_sys_version", systemVersion);
        hashMap.put("timestamp", timestamp);
        hashMap.put("appid", "YOUR_APP_ID");
        hashMap.put("device_type", "1");
        hashMap.put("token", token);

        final String waitSign = UserUtils.getPostSign(hashMap);
        // The argument order here (app id before timestamp, token after the versions) does not
        // affect the sign, since getPostSign sees only the map.
        addSubscription(AppClient.getApiService().onDeleteSearchHistory(user_id, "YOUR_APP_ID", timestamp,
                "1", appVersion, systemVersion, token, MD5Utils.md5(waitSign)),new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                if( mvpView != null){
                    mvpView.onDeleteHistoryResp();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown error and a failure reply end in the same onError call, so the view
                // cannot tell them apart.
                if( mvpView != null){
                    mvpView.onError();
                }
            }
            @Override
            protected void onFailure(ResultResponse response) {
                if( mvpView != null){
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Searches resources by key_word. The map adds key_word to the seven shared values, and the
     * reply list of SearchRes is handed over as is.
     */
    public void onSearchRes(String key_word){
        final String timestamp = SystemUtils.getTimestamp();
        final String appVersion = SystemUtils.getAppVersion();
        final String systemVersion = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("key_word", key_word);
        hashMap.put("reg_app_version", appVersion);
        hashMap.put("reg_sys_version", systemVersion);
        hashMap.put("timestamp", timestamp);
        hashMap.put("appid", "YOUR_APP_ID");
        hashMap.put("device_type", "1");
        hashMap.put("token", token);

        final String waitSign = UserUtils.getPostSign(hashMap);
        addSubscription(AppClient.getApiService().onSearchRes(user_id, key_word, "YOUR_APP_ID", timestamp,
                "1", appVersion, systemVersion, token, MD5Utils.md5(waitSign)),
                new SubscriberCallBack<List<SearchRes>>() {
                    @Override
                    protected void onSuccess(List<SearchRes> response) {
                        if( mvpView != null){
                            mvpView.onSearchResResp(response);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null){
                            mvpView.onError();
                        }
                    }
                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null){
                            mvpView.onError();
                        }
                    }
                });
    }

    /**
     * Builds the same request shape as onSearchRes but calls onSearchResClass and returns a list
     * of SearchResHeader. key_word goes unchanged into both the map and the request.
     */
    public void onSearchResClass(String key_word){
        final String timestamp = SystemUtils.getTimestamp();
        final String appVersion = SystemUtils.getAppVersion();
        final String systemVersion = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("key_word", key_word);
        hashMap.put("reg_app_version", appVersion);
        hashMap.put("reg_sys_version", systemVersion);
        hashMap.put("timestamp", timestamp);
        hashMap.put("appid", "YOUR_APP_ID");
        hashMap.put("device_type", "1");
        hashMap.put("token", token);

        final String waitSign = UserUtils.getPostSign(hashMap);
        addSubscription(AppClient.getApiService().onSearchResClass(user_id, key_word, "YOUR_APP_ID", timestamp,
                "1", appVersion, systemVersion, token, MD5Utils.md5(waitSign)),
                new SubscriberCallBack<List<SearchResHeader>>() {
                    @Override
                    protected void onSuccess(List<SearchResHeader> response) {
                        if( mvpView != null){
                            mvpView.onSearchResClassResp(response);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null){
                            mvpView.onError();
                        }
                    }
                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null){
                            mvpView.onError();
                        }
                    }
                });
    }

    /**
     * Fetches one page of products matching key_word, thirty per page. page_number is sent as
     * given, with no bounds check here.
     */
    public void onSearchProduct(String key_word, int page_number){
        final String timestamp = SystemUtils.getTimestamp();
        final String appVersion = SystemUtils.getAppVersion();
        final String systemVersion = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("key_word", key_word);
        // pageNumber and pageSize go into the map as boxed Integers, not strings. For example,
        // page 2 gives pageNumber=2 and pageSize=30.
        hashMap.put("pageNumber", page_number);
        hashMap.put("pageSize", 30);
        hashMap.put("reg_app_version", appVersion);
        hashMap.put("reg_sys_version", systemVersion);
        hashMap.put("timestamp", timestamp);
        hashMap.put("appid", "YOUR_APP_ID");
        hashMap.put("device_type", "1");
        hashMap.put("token", token);

        final String waitSign = UserUtils.getPostSign(hashMap);
        // This literal 30 must stay equal to the pageSize put in the map; otherwise the sign would
        // cover a page size that differs from the one sent.
        addSubscription(AppClient.getApiService().onSearchProduct(user_id, key_word, 30, page_number,
                "YOUR_APP_ID", timestamp, "1",appVersion, systemVersion, token, MD5Utils.md5(waitSign)),
                new SubscriberCallBack<SearchProductList>() {
                    @Override
                    protected void onSuccess(SearchProductList response) {
                        if( mvpView != null){
                            mvpView.onSearchProductResp(response);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null){
                            mvpView.onError();
                        }
                    }
                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null){
                            mvpView.onError();
                        }
                    }
                });
    }
}
