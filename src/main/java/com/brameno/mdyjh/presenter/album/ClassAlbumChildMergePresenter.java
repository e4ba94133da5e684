/*
 * Lists, searches, merges, renames and adds the children of a class album, reporting each result
 * to an IClassAlbumChildMergeView. The list, search and merge calls sign a string made by joining
 * their fields in request order. The rename and add calls sign a field map that includes the
 * token, through UserUtils.getPostSign. Every signature ends as MD5Utils.md5 of that text. The
 * list and search calls share one view callback, onGetClassAlbumChildMergeListResp, and both pass
 * back the keyword together with the data, or with null on failure.
 */
package com.brameno.mdyjh.presenter.album;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.album.ChildNew;
import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumChildMergeView;

import java.util.HashMap;
import java.util.List;

public class ClassAlbumChildMergePresenter extends BasePresenter<IClassAlbumChildMergeView> {
    public ClassAlbumChildMergePresenter(IClassAlbumChildMergeView mvpView) {
        super(mvpView);
    }

    /**
     * Fetches the list for class_id, narrowed by child_id and keyword. keyword is final because
     * every callback hands it back to the view.
     */
    public void onGetClassAlbumChildMergeList(final int class_id, final String child_id, final String keyword) {
        // Only these values and the arguments make up the signature; no token is read for the
        // concatenated scheme.
        String timestamp   = SystemUtils.getTimestamp();
        String user_id     = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        int version_code   = SystemUtils.getVersionCode();
        // signed as sent: a null or empty value is left out of the request and signed as ""
        String source = user_id + class_id + UserUtils.formatStringToEmpty(child_id) + UserUtils.formatStringToEmpty(keyword) +
                "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version + version_code;

        // formatStringNull sends a null or empty value as null, which leaves the field out; the
        // source then holds "" for it rather than the "null" that concatenation would write.
        addSubscription(AppClient.getApiService().onGetClassAlbumChildMergeList(user_id, class_id,
                UserUtils.formatStringNull(child_id), UserUtils.formatStringNull(keyword),
                "YOUR_APP_ID", timestamp, "1", app_version, sys_version, version_code, MD5Utils.md5(source)), new SubscriberCallBack<List<ClassAlbumChild>>() {
            @Override
            protected void onSuccess(List<ClassAlbumChild> data) {
                if (mvpView != null) {
                    // The keyword given to this call is returned with the list, so the view
                    // receives the query and its result together.
                    mvpView.onGetClassAlbumChildMergeListResp(keyword, data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    // On error and on failure the list is null, but the keyword is still passed.
                    mvpView.onGetClassAlbumChildMergeListResp(keyword, null);
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if (mvpView != null) {
                    mvpView.onGetClassAlbumChildMergeListResp(keyword, null);
                }
            }
        });
    }

    /**
     * Searches the children of class_id by keyword through onGetClassAlbumChildList. It reports
     * through the same view method as the merge list, so the view sees the same shape of result
     * from both calls.
     */
    public void onGetSearchClassAlbumChild(final int class_id, final String keyword) {
        String timestamp   = SystemUtils.getTimestamp();
        String user_id     = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        int version_code   = SystemUtils.getVersionCode();
        // Here keyword enters both the source and the request as given, without the formatString
        // helpers; Java string concatenation writes a null keyword as the text null.
        String source = user_id + class_id + keyword +
                "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version + version_code;

        addSubscription(AppClient.getApiService().onGetClassAlbumChildList(user_id, class_id, keyword,
                "YOUR_APP_ID", timestamp, "1", app_version, sys_version, version_code, MD5Utils.md5(source)), new SubscriberCallBack<List<ClassAlbumChild>>() {
            @Override
            protected void onSuccess(List<ClassAlbumChild> data) {
                if (mvpView != null) {
                    mvpView.onGetClassAlbumChildMergeListResp(keyword, data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetClassAlbumChildMergeListResp(keyword, null);
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if (mvpView != null) {
                    mvpView.onGetClassAlbumChildMergeListResp(keyword, null);
                }
            }
        });
    }

    /**
     * Sends old_child_id and to_child_id for class_id to onClassAlbumMergeChild. The two ids keep
     * the same order in the signed source and in the request.
     */
    public void onClassAlbumMergeChild(final int class_id, String old_child_id, String to_child_id) {
        String timestamp   = SystemUtils.getTimestamp();
        String user_id     = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        int version_code   = SystemUtils.getVersionCode();
        // Example: user_id "12", class_id 5, old_child_id "3" and to_child_id "4" give a source
        // that begins "12534". Passing the two ids the other way round changes that text and so
        // changes the hash.
        String source = user_id + class_id + old_child_id + to_child_id +
                "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version + version_code;

        addSubscription(AppClient.getApiService().onClassAlbumMergeChild(user_id, class_id, old_child_id, to_child_id,
                "YOUR_APP_ID", timestamp, "1", app_version, sys_version, version_code, MD5Utils.md5(source)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null) {
                    // Success carries no data; errors and failures both go to onError.
                    mvpView.onClassAlbumMergeChildResp();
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
     * Renames child_id in class_id to name. It signs a map that holds the token, and the token is
     * also sent as its own argument.
     */
    public void onRenameClassAlbumChild (final int class_id, String child_id, final String name) {
        String timestamp    = SystemUtils.getTimestamp();
        String app_version  = SystemUtils.getAppVersion();
        String sys_version  = SystemUtils.getSystemVersion();
        String token        = MDApplication.getInstance().getToken();
        String user_id      = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("class_id", class_id);
        params.put("child_id", child_id);
        params.put("name", name);
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);

        String strSign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onRenameClassAlbumChild(user_id, class_id, child_id, name,
                timestamp, "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(strSign)),
                new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null) {
                    // name is final so the callback can return the name that was sent, not one
                    // read from the response.
                    mvpView.onRenameClassAlbumChildResp(name);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    // Failure reaches the view through the same callback as success, carrying an
                    // empty name, rather than through onError.
                    mvpView.onRenameClassAlbumChildResp("");
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if (mvpView != null) {
                    mvpView.onRenameClassAlbumChildResp("");
                }
            }
        });
    }

    /**
     * Adds a child called name to class_id. The response is a ChildNew, which the view receives
     * together with the name that was sent.
     */
    public void onAddClassAlbumChild(final int class_id, final String name) {
        String timestamp    = SystemUtils.getTimestamp();
        String app_version  = SystemUtils.getAppVersion();
        String sys_version  = SystemUtils.getSystemVersion();
        String token        = MDApplication.getInstance().getToken();
        String user_id      = MDApplication.getInstance().getUserInfo().user_id;

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("class_id", class_id);
        params.put("name", name);
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);

        String strSign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onAddClassAlbumChild(user_id, class_id, name,
                timestamp, "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(strSign)),
                new SubscriberCallBack<ChildNew>() {
                    @Override
                    protected void onSuccess(ChildNew data) {
                        if (mvpView != null) {
                            // data is the ChildNew from the response, passed to the view as
                            // received.
                            mvpView.onAddClassAlbumChildResp(name, data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            // Unlike a failed rename, a failed add goes to onError.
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
