/*
 * Backs the detail screen of one follow within a topic. It loads the follow and its comment pages,
 * posts, approves and deletes comments, approves the follow and deletes it. Each method reads the
 * user id, timestamp and versions at call time, plus the token in all but onGetComment, then signs
 * the request and registers the API call with addSubscription. onGetTopicFollowDetails and
 * onGetComment sign a plain concatenation of values; the other methods sign a map through
 * UserUtils.getPostSign and then MD5. Callbacks reach ITopicFollowDetailsView only when mvpView is
 * non-null. Values such as position, data and content are captured by the callbacks and handed
 * back unchanged.
 */
package com.brameno.mdyjh.presenter.topic;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.IDBean;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.topic.TopicFollowComment;
import com.brameno.mdyjh.model.topic.TopicFollowDetails;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.ITopicFollowDetailsView;

import java.util.HashMap;
import java.util.List;

public class TopicFollowDetailsPresenter extends BasePresenter<ITopicFollowDetailsView> {
    public TopicFollowDetailsPresenter(ITopicFollowDetailsView mvpView) {
        super(mvpView);
    }

    /**
     * Loads one follow. The signed string matches the argument order: user id, follow id, app id,
     * timestamp, "1", token, app version, system version, with no separators. For example, user
     * "7" and follow "15" begin it with "715".
     */
    public void onGetTopicFollowDetails(String follow_id){
        final String time = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String reg_app_version = SystemUtils.getAppVersion();
        String sign_params = user_id + follow_id + "YOUR_APP_ID" + time + "1" + token + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTopicFollowDetails(user_id, follow_id, "YOUR_APP_ID", time,
                "1", token, reg_app_version, reg_sys_version, MD5Utils.md5(sign_params)), new SubscriberCallBack<TopicFollowDetails>() {
            @Override
            protected void onSuccess(TopicFollowDetails response) {
                // Only successful loads reach the view.
                if( mvpView != null ){
                    mvpView.onGetTopicFollowDetailsResp(response);
                }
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
     * Fetches a page of comments, passing a fixed 30 after the page number. In the signed string
     * the page number comes before "30", the reverse of onGetFollowList's "10" then page, so page
     * 2 contributes "230". No token is read or sent.
     */
    public void onGetComment(String follow_id, int pager_number){
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String sign_params = user_id + follow_id + pager_number + "30" + "YOUR_APP_ID" + time + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTopicFollowComment(user_id, follow_id, pager_number, 30, "YOUR_APP_ID", time,
                "1", reg_app_version, reg_sys_version, MD5Utils.md5(sign_params)), new SubscriberCallBack<List<TopicFollowComment>>() {

            @Override
            protected void onSuccess(List<TopicFollowComment> response) {
                if( mvpView != null ){
                    mvpView.onGetCommentResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                // Failure and error both map to the view's onError.
                if( mvpView != null ){
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Base handling runs first, then the view's onError.
                super.onError(e);
                if( mvpView != null ){
                    mvpView.onError();
                }
            }

        });
    }

    /**
     * Posts a comment on a follow. When data is non-null, its comment_id is sent as pid.
     */
    public void onSendComment(String talk_id, String follow_id, String content, TopicFollowComment data){
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        // pid starts as an empty string and is passed through formatStringNull, but the map gets a
        // pid entry only when data is non-null. With no data, the signature covers no pid at all.
        String pid = "";
        HashMap<String,Object> params = new HashMap<>();
        params.put("talk_id", talk_id);
        params.put("follow_id", follow_id);
        params.put("user_id", user_id);
        params.put("content", content);
        if( data != null ){
            params.put("pid", data.comment_id);
            pid = data.comment_id;
        }
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", time);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        String sign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onSaveTopicFollowComment(talk_id, follow_id, user_id, content,
                UserUtils.formatStringNull(pid), "YOUR_APP_ID", time,
                "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)), new SubscriberCallBack<IDBean>() {

            @Override
            protected void onSuccess(IDBean response) {
                if( mvpView != null ){
                    // The new comment carries only the id returned in IDBean, and its other fields
                    // stay at their defaults. The original data and content go to the view
                    // alongside it.
                    final TopicFollowComment commentNew = new TopicFollowComment();
                    commentNew.comment_id = response.id;
                    mvpView.onSendCommentResp(commentNew, data, content);
                }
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
     * Deletes a comment by id. position is not sent; the callback captures it and passes it back
     * on success so the view knows which item was removed.
     */
    public void onDeleteComment(int position, String comment_id){
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        HashMap<String,Object> params = new HashMap<>();
        params.put("comment_id", comment_id);
        params.put("user_id", user_id);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", time);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        String sign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onDeleteTopicFollowComment(comment_id, user_id,
                "YOUR_APP_ID", time, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {

            @Override
            protected void onSuccess(ResultResponse response) {
                if( mvpView != null ){
                    mvpView.onDeleteTopicFollowCommentResp(position);
                }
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
     * Approves a comment. The sign map holds talk_id as well as comment_id, matching the call's
     * arguments, and the Approve response returns with the captured position.
     */
    public void onApproveComment(int position, String talk_id, String comment_id){
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        HashMap<String,Object> params = new HashMap<>();
        params.put("talk_id", talk_id);
        params.put("comment_id", comment_id);
        params.put("user_id", user_id);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", time);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        String sign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onApproveTopicFollowComment(talk_id, comment_id, user_id,
                "YOUR_APP_ID", time, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)), new SubscriberCallBack<Approve>() {

            @Override
            protected void onSuccess(Approve response) {
                if( mvpView != null ){
                    mvpView.onApproveTopicFollowCommentResp(response, position);
                }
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
     * Sends the same request and sign map as TopicDetailsPresenter.onFollowApprove. It takes no
     * position, and only the Approve response goes to the view.
     */
    public void onFollowApprove(String talk_id, String follow_id){
        final String time = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        HashMap<String,Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("talk_id", talk_id);
        params.put("follow_id", follow_id);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", time);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);

        String sign = UserUtils.getPostSign(params);
        addSubscription(AppClient.getApiService().onTopicFollowApprove(user_id, talk_id, follow_id, "YOUR_APP_ID",
                time, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)), new SubscriberCallBack<Approve>() {

            @Override
            protected void onSuccess(Approve response) {
                if( mvpView != null ){
                    mvpView.onTopicFollowApproveResp(response);
                }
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
     * Deletes the follow by id. The sign map holds only follow_id, the user id and the common
     * fields, matching the call. Success calls onDeleteTopicFollowResp with no data.
     */
    public void onDeleteFollow(String follow_id){
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        HashMap<String,Object> params = new HashMap<>();
        params.put("follow_id", follow_id);
        params.put("user_id", user_id);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", time);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        String sign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onDeleteTopicFollow(follow_id, user_id,
                "YOUR_APP_ID", time, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {

            @Override
            protected void onSuccess(ResultResponse response) {
                if( mvpView != null ){
                    mvpView.onDeleteTopicFollowResp();
                }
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
}
