/*
 * Sends requests to list, post and delete the comments of a video, and reports the results to an
 * ITikTokCommentView. Each method reads the current user id, a fresh timestamp and the app and
 * system versions, and builds an MD5 sign from them. It then hands the API observable to
 * addSubscription together with a SubscriberCallBack. Listing signs a plain concatenation of its
 * arguments, while posting and deleting put their fields in a HashMap and hash whatever
 * UserUtils.getPostSign returns for it. Results reach the view only through the callbacks, and
 * each callback checks mvpView for null first.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.IDBean;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TikTokComment;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITikTokCommentView;

import java.util.HashMap;
import java.util.List;

/**
 * Every request method returns at once, and its outcome arrives later through one of the three
 * overridden callbacks.
 */
public class TikTokCommentPresenter extends BasePresenter<ITikTokCommentView> {

    public TikTokCommentPresenter(ITikTokCommentView mvpView) {
        super(mvpView);
    }

    /**
     * Requests one page of comments for video id. pager_number is final so the anonymous callback
     * can capture it. Success calls onGetCommentResp with the list, and both failure paths call
     * onError.
     */
    public void onGetComment(String id, final int pager_number) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The sign joins the values in the same order as the call's arguments, with 30, the app id
        // and "1" written as text. Since id is a String, the int pager_number is appended as
        // digits: id "v9", user "u7" and page 2 start the string as "v9u7230". Any change to the
        // arguments must be made here in step.
        String sign = id + user_id + pager_number + "30" + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTitTokComment(
                id,
                user_id,
                pager_number,
                30,
                "YOUR_APP_ID",
                timestamp,
                "1",
                reg_app_version,
                reg_sys_version,
                MD5Utils.md5(sign)
        ), new SubscriberCallBack<List<TikTokComment>>() {
            @Override
            protected void onSuccess(List<TikTokComment> response) {
                if (mvpView != null) {
                    mvpView.onGetCommentResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            // onFailure receives the server's ResultResponse, yet the view gets the same onError
            // as for a thrown error, so it cannot tell the two apart.
            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Posts content on video id. data is the comment being replied to, or null for a top-level
     * comment, and it is handed back unchanged to the view on success. Only success reaches the
     * view.
     */
    public void onSendComment(String id, String content, final TikTokComment data) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        // pid stays "" for a top-level comment. It enters the signed map only when replying, but
        // the call below always sends it through formatStringNull.
        String pid = "";
        final HashMap<String, Object> map = new HashMap<>();
        map.put("video_id", id);
        map.put("user_id", user_id);
        map.put("content", content);
        if (data != null) {
            pid = data.comment_id;
            map.put("pid", pid);
        }
        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");
        map.put("token", token);
        // The sign is computed from the map, while the request sends the same values as separate
        // arguments, so map keys and arguments must be kept in step. Unlike listing, the token is
        // included here.
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onSaveTikTokComment(
                id,
                user_id,
                content,
                UserUtils.formatStringNull(pid),
                "YOUR_APP_ID",
                timestamp,
                "1",
                reg_app_version,
                reg_sys_version,
                token,
                MD5Utils.md5(sign)
        ), new SubscriberCallBack<IDBean>() {
            @Override
            protected void onSuccess(IDBean response) {
                if (mvpView != null) {
                    // The response carries only the new id, so the view gets a new TikTokComment
                    // with just comment_id set, plus the parent and the text, to build the rest.
                    TikTokComment comment = new TikTokComment();
                    comment.comment_id = response.id;
                    mvpView.onSendCommentResp(comment, data, content);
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
     * Deletes comment_id. position is not sent to the server; it is only echoed to
     * onDeleteCommentResp so the view can match the reply to an item. Only success reaches the
     * view.
     */
    public void onDeleteComment(final int position, String comment_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // Unlike posting, this signed map holds no token, and the call sends none.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("comment_id", comment_id);
        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onDeleteTikTokComment(
                comment_id,
                user_id,
                "YOUR_APP_ID",
                timestamp,
                "1",
                reg_app_version,
                reg_sys_version,
                MD5Utils.md5(sign)
        ), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onDeleteCommentResp(position);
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
}
