/*
 * Backs the page for one homework answer: its details, its comment count, a page of its comments,
 * and sending and deleting comments. Each request is keyed by training_id, owner_id and task_id,
 * or by a comment id. Each is signed with an MD5 over its values, and the send signs through
 * UserUtils.getPostSign. Failures are reported in three ways: the detail load answers null to
 * onGetInfoResp, the list load calls onError, and the count, send and delete calls do not call the
 * view at all.
 */
package com.brameno.mdyjh.presenter.topic;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.topic.HomeworkComment;
import com.brameno.mdyjh.model.topic.HomeworkDetails;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.IHomeWorkDetailsView;

import java.util.HashMap;
import java.util.List;

/**
 * One person's homework answer (owner_id) and its comments, 30 a page. Comments are written and
 * deleted by the current user.
 */
public class HomeWorkDetailsPresenter extends BasePresenter<IHomeWorkDetailsView> {

    public HomeWorkDetailsPresenter(IHomeWorkDetailsView mvpView) {
        super(mvpView);
    }

    public void onGetInfo(String training_id, String owner_id, String task_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        // The detail and count calls sign the same string: training, owner, task, app id,
        // timestamp, device type and versions.
        final String sourceStr = training_id + owner_id + task_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version;
        // owner_id selects whose answer is loaded, and the current user is not sent with this
        // request.
        addSubscription(AppClient.getApiService().onGetHomeworkInfo(training_id, owner_id, task_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<HomeworkDetails>() {
                    @Override
                    protected void onSuccess(HomeworkDetails response) {
                        if (mvpView != null) mvpView.onGetInfoResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors arrive as a null details object, so the view's onGetInfoResp must
                        // handle null as failure.
                        if (mvpView != null) mvpView.onGetInfoResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onGetInfoResp(null);
                    }
                });
    }

    public void onGetCommentCount(String training_id, String owner_id, String task_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String sourceStr = training_id + owner_id + task_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetHomeworkCommentCount(training_id, owner_id, task_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<CommentCount>() {
                    @Override
                    protected void onSuccess(CommentCount response) {
                        if (mvpView != null) mvpView.onGetCommentCountResp(response);
                    }

                    // Left empty, so a failed count leaves the view unchanged, and with no onError
                    // override a thrown error goes only to SubscriberCallBack.
                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    public void onGetCommentList(String training_id, String owner_id, String task_id, int page_number) {
        // The viewer's user_id is part of the list request and its sign, placed between owner_id
        // and task_id.
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int page_size = 30;
        // page_size 30 appends as text after page_number, so page 2 gives "230" in the string.
        final String sourceStr = training_id + owner_id + user_id + task_id + page_number + page_size
                + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetHomeworkCommentList(training_id, owner_id, user_id, task_id,
                page_number, page_size, "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<HomeworkComment>>() {
                    @Override
                    protected void onSuccess(List<HomeworkComment> response) {
                        // The page is passed as received, and an empty list is handed on like any
                        // other.
                        if (mvpView != null) mvpView.onGetCommentListResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * content is final so the success callback can hand the sent text back to the view.
     */
    public void onSendComment(String training_id, String owner_id, String task_id, final String content) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();

        HashMap<String, Object> params = new HashMap<>();
        params.put("training_id", training_id);
        params.put("user_id", user_id);
        // task_id is signed under the key sys_task_id, and owner_id under comment_user_id.
        params.put("sys_task_id", task_id);
        params.put("content", content);
        params.put("comment_user_id", owner_id);
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("token", token);
        addSubscription(AppClient.getApiService().onSaveHomeworkComment(training_id, user_id, task_id, content, owner_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<HomeworkComment>() {
                    @Override
                    protected void onSuccess(HomeworkComment response) {
                        // The view gets the id returned for the new comment together with the text
                        // that was sent, and a null body reports nothing.
                        if (mvpView != null && response != null) mvpView.onSendCommentResp(response.id, content);
                    }

                    // A rejected send gets no callback.
                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    /**
     * position is the row the view asked to delete; it comes back unchanged on success, so the
     * view can remove that row without a reload.
     */
    public void onDeleteComment(final int position, String id) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        // Deletion signs only the comment id and user_id ahead of the common values, and training,
        // owner and task are not sent.
        final String sourceStr = id + user_id + "YOUR_APP_ID" + timestamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onDeleteHomeworkComment(id, user_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (mvpView != null) mvpView.onDeleteCommentResp(position);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }
}
