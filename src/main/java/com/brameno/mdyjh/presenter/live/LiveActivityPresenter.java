/*
 * Drives the live-room screen: room info, stream status, comment paging, posting and deleting
 * comments, comment count, likes and the end-of-live summary. Each method sends one signed request
 * registered with addSubscription and forwards the result to ILiveActivityView. Most methods sign
 * by concatenating their arguments in request order and MD5-hashing the string; onSendComment and
 * onDeleteLiveComment instead fill a map, pass it to UserUtils.getPostSign and hash that result.
 * The methods share no state besides the inherited mvpView, so call order does not matter;
 * depending on the method, failures reach the view as a null response, as onError(), or not at
 * all.
 */
package com.brameno.mdyjh.presenter.live;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.live.LiveEndInfo;
import com.brameno.mdyjh.model.live.LiveInfo;
import com.brameno.mdyjh.model.live.LiveLike;
import com.brameno.mdyjh.model.live.LiveStatus;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.live.ILiveActivityView;

import java.util.HashMap;
import java.util.List;

public class LiveActivityPresenter extends BasePresenter<ILiveActivityView> {

    public LiveActivityPresenter(ILiveActivityView mvpView) {
        super(mvpView);
    }

    /**
     * is_reset is never sent to the server; it is captured and handed back unchanged with the
     * result so the view knows how to apply the new room info.
     */
    public void onGetLiveInfo(String live_id, final boolean is_reset) {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        int reg_app_build = SystemUtils.getVersionCode();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // reg_app_build is an int, so it is appended as its decimal text at the very end of the
        // sign; for example, build 57 adds "57" after the system version.
        String sign = live_id + user_id + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version + reg_app_build;
        addSubscription(AppClient.getApiService().onGetLiveActivityInfo(live_id, user_id, "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, reg_app_build, MD5Utils.md5(sign)), new SubscriberCallBack<LiveInfo>() {

            @Override
            protected void onSuccess(LiveInfo response) {
                if (mvpView != null)
                    mvpView.onGetLiveInfoResp(response, is_reset);
            }

            // Failure and error are swallowed with no view callback, so on a failed refresh the
            // view keeps whatever room info it already shows.
            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * The stream status is looked up by netease_cid rather than by live id; the view gets the
     * LiveStatus on success and null on failure or error.
     */
    public void onGetLiveStatus(String netease_cid) {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String sign = netease_cid + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetLiveStatus(netease_cid, "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<LiveStatus>() {

            @Override
            protected void onSuccess(LiveStatus response) {
                if (mvpView != null)
                    mvpView.onGetLiveStatusResp(response);
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onGetLiveStatusResp(null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onGetLiveStatusResp(null);
            }
        });
    }

    public void onGetLiveComment(String live_id, int pager_number) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The page size is fixed here and is part of the sign; for page 2, the sign gets "2" then
        // "30", that is "230", right after user_id.
        int pager_size = 30;
        String sign = live_id + user_id + pager_number + pager_size + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetLiveComment(live_id, user_id, pager_number, pager_size, "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<List<LiveComment>>() {

            @Override
            protected void onSuccess(List<LiveComment> response) {
                if (mvpView != null)
                    mvpView.onGetLiveCommentResp(response);
            }

            // Both failure paths call the view's general onError() instead of delivering an empty
            // list, so the comment callback only ever sees a server result.
            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onError();
            }
        });
    }


    /**
     * data is the comment being replied to, or null for a top-level comment; content and data are
     * captured and returned to the view with the server's new comment so it can place the reply.
     */
    public void onSendComment(final String live_id, final String content, final LiveComment data) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String app_token = MDApplication.getInstance().getToken();
        // pid stays empty for a top-level comment, and in that case the map gets no pid key at
        // all; the request still sends pid after it passes through formatStringNull.
        String pid = "";
        HashMap<String, Object> map = new HashMap<>();
        map.put("feed_id", live_id);
        map.put("user_id", user_id);
        map.put("content", content);
        if (data != null) {
            pid = data.id;
            map.put("pid", data.id);
        }
        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");
        map.put("token", app_token);
        // The sign comes from the map, so the map must hold the same fields the request sends,
        // including token; any parameter added to the call must also be put into the map.
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onSaveLiveComment(live_id, user_id, content, UserUtils.formatStringNull(pid), "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, app_token, MD5Utils.md5(sign)), new SubscriberCallBack<LiveComment>() {

            @Override
            protected void onSuccess(LiveComment response) {
                if (mvpView != null)
                    mvpView.onSendCommentResp(response, data, content);
            }

            // A failed or errored post produces no view callback, so nothing tells the view that
            // the comment was not saved.
            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * position is not sent; it is captured so that, on success, the view learns which list row to
     * remove. Unlike onSendComment, this map carries no token.
     */
    public void onDeleteLiveComment(final int position, String comment_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", comment_id);
        map.put("user_id", user_id);
        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onDeleteLiveComment(comment_id, user_id, "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {

            @Override
            protected void onSuccess(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onDeleteLiveCommentResp(position);
            }

            // Failure and error are not reported, so the row stays in the list when deletion
            // fails.
            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void onGetLiveCommentCount(String live_id) {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The comment count sign uses only live_id and the common fields, with no user id or
        // token.
        String sign = live_id + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetLiveCommentCount(live_id, "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<CommentCount>() {

            @Override
            protected void onSuccess(CommentCount response) {
                if (mvpView != null)
                    mvpView.onGetLiveCommentCountResp(response);
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onError();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onError();
            }
        });
    }

    /**
     * Posting a like ignores all three outcomes, so the view gets no confirmation and no error
     * from this call.
     */
    public void onSaveLiveLike(String live_id) {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String sign = live_id + user_id + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onSaveLiveLike(live_id, user_id, "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<LiveLike>() {

            @Override
            protected void onSuccess(LiveLike response) {
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Uses the same onGetLiveStatus endpoint and the same sign as onGetLiveStatus, but sends the
     * result to onGetLiveEndResp. This lets the view treat a status check at the end of a live
     * apart from routine polling; null signals failure.
     */
    public void onGetLiveEnd(String netease_cid) {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String sign = netease_cid + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetLiveStatus(netease_cid, "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<LiveStatus>() {

            @Override
            protected void onSuccess(LiveStatus response) {
                if (mvpView != null)
                    mvpView.onGetLiveEndResp(response);
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onGetLiveEndResp(null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onGetLiveEndResp(null);
            }
        });
    }

    /**
     * The end-of-live summary is fetched by feed_id and signed without user id or token; the view
     * gets the LiveEndInfo, or null on failure or error.
     */
    public void onGetLiveEndInfo(String feed_id) {
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String sign = feed_id + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetLiveEndInfo(feed_id, "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<LiveEndInfo>() {

            @Override
            protected void onSuccess(LiveEndInfo response) {
                if (mvpView != null)
                    mvpView.onGetLiveEndInfoResp(response);
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null)
                    mvpView.onGetLiveEndInfoResp(null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null)
                    mvpView.onGetLiveEndInfoResp(null);
            }
        });
    }
}
