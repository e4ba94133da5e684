/*
 * Backs a topic's detail screen by sending signed API requests and passing each result to
 * ITopicDetailsView. Each public method reads the signed-in user's id, a timestamp, the app and
 * system versions and, in every method except onGetFollowList, the session token. It then builds a
 * signature and hands one AppClient call to addSubscription. onGetTopicDetails, onGetFollowList,
 * onDeleteTopic and onGetTopicDialog join values in a fixed order, with no separators, and MD5 the
 * string. onTopicFollow, onFollowApprove, onCheckPK and onReport put named values in a map, pass
 * it to UserUtils.getPostSign, and MD5 that result. The class keeps no fields of its own, so the
 * methods can be called in any order.
 */
package com.brameno.mdyjh.presenter.topic;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.topic.TopicDetails;
import com.brameno.mdyjh.model.topic.TopicDetailsFollow;
import com.brameno.mdyjh.model.topic.TopicDialogBean;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.ITopicDetailsView;

import java.util.HashMap;
import java.util.List;

public class TopicDetailsPresenter extends BasePresenter<ITopicDetailsView>{
    public TopicDetailsPresenter(ITopicDetailsView mvpView) {
        super(mvpView);
    }

    /**
     * Loads one topic's details, and needs a signed-in user because getUserInfo().user_id is read
     * without a check. The signed string follows the argument order exactly: user "7" and topic
     * "42" start it with "742", then the app id, timestamp, "1", token, app version and system
     * version. Reordering either the string or the arguments breaks that match.
     */
    public void onGetTopicDetails(String topic_id){
        final String time = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String reg_app_version = SystemUtils.getAppVersion();
        String sign_params = user_id + topic_id + "YOUR_APP_ID" + time + "1" + token +reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTopicDetails(user_id, topic_id, "YOUR_APP_ID", time,
                "1", token, reg_app_version, reg_sys_version, MD5Utils.md5(sign_params)), new SubscriberCallBack<TopicDetails>() {
            @Override
            protected void onSuccess(TopicDetails response) {
                // The null check means nothing is delivered when no view is attached.
                if( mvpView != null ){
                    mvpView.onGetTopicDetailsResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {

            }

            @Override
            public void onError(Throwable e) {
                // Only the base SubscriberCallBack handling runs; nothing is forwarded to the
                // view.
                super.onError(e);
            }

        });
    }

    /**
     * Fetches one page of follows for a topic, passing a fixed 10 after type and before
     * pagerNumber. The signed string leaves out both type and token. It appends "10" and
     * pagerNumber directly, so page 3 contributes "103". Here no token is read or sent.
     */
    public void onGetFollowList(String talk_id, int type, int pagerNumber){
        String time = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String sign_params = user_id + talk_id + "10" + pagerNumber + "YOUR_APP_ID" + time + "1" + reg_app_version + reg_sys_version;
        String sign = MD5Utils.md5(sign_params);
        addSubscription(AppClient.getApiService().onGetTopicFollowList(user_id, talk_id, type, 10,
                pagerNumber, "YOUR_APP_ID", time, "1", reg_app_version, reg_sys_version, sign), new SubscriberCallBack<List<TopicDetailsFollow>>() {

            @Override
            protected void onSuccess(List<TopicDetailsFollow> response) {
                if( mvpView != null ){
                    mvpView.onGetFollowListResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                // A server-side failure and a transport error both end in the same onError call,
                // so the view gets a single signal for either.
                if( mvpView != null ){
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first, then the view is notified.
                super.onError(e);
                if( mvpView != null ){
                    mvpView.onError();
                }
            }

        });
    }

    /**
     * Follows a topic. The signature covers the map, not the argument list, so a field added to
     * the API call but not to the map is not covered by the sign.
     */
    public void onTopicFollow(String topic_id){
        final String time = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        HashMap<String,Object> params = new HashMap<>();
        params.put("user_id", user_id);
        // The topic id is sent under the key talk_id.
        params.put("talk_id", topic_id);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", time);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        String sign = UserUtils.getPostSign(params);
        // The getPostSign result is hashed again with MD5. In this argument list the token comes
        // after the versions, whereas the concatenation-style calls pass it before them.
        addSubscription(AppClient.getApiService().onTopicFollow(user_id, topic_id, "YOUR_APP_ID", time,
                "1", reg_app_version, reg_sys_version,token, MD5Utils.md5(sign)), new SubscriberCallBack<Approve>() {

            @Override
            protected void onSuccess(Approve response) {
                if( mvpView != null ){
                    mvpView.onTopicFollowResp(response);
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
     * Approves one follow of a topic. position is never sent: the callback captures it and returns
     * it with the response, so the view can tell which list item the result is for.
     */
    public void onFollowApprove(int position, String talk_id, String follow_id){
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
                    mvpView.onTopicFollowApproveResp(position, response);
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
     * Sends a check of the given type for a topic. The int type is boxed into the map next to the
     * strings, which is why the map holds Object values.
     */
    public void onCheckPK(String topic_id, int type){
        final String time = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        HashMap<String,Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("talk_id", topic_id);
        params.put("type", type);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", time);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        String sign = UserUtils.getPostSign(params);
        addSubscription(AppClient.getApiService().onCheckTopicPK(user_id, topic_id, type, "YOUR_APP_ID", time,
                "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)), new SubscriberCallBack<Approve>() {

            @Override
            protected void onSuccess(Approve response) {
                if( mvpView != null ){
                    // Success returns the requested type to the view; the Approve response itself
                    // is not used.
                    mvpView.onCheckPKResp(type);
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
     * Reports the resource named by id, sending it under resource_id with type passed through
     * unchanged. On success the view receives a bare callback with no response data.
     */
    public void onReport(String id, int type){
        final String time = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        HashMap<String,Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("resource_id", id);
        params.put("type", type);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", time);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        String sign = UserUtils.getPostSign(params);
        addSubscription(AppClient.getApiService().onTopicReport(user_id, id, type, "YOUR_APP_ID", time,
                "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)), new SubscriberCallBack<Approve>() {

            @Override
            protected void onSuccess(Approve response) {
                if( mvpView != null ){
                    mvpView.onReportResp();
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
     * Deletes a topic using the same signed-string layout as onGetTopicDetails, so the two must
     * stay consistent if that layout changes.
     */
    public void onDeleteTopic(String topic_id){
        final String time = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String reg_app_version = SystemUtils.getAppVersion();
        String sign_params = user_id + topic_id + "YOUR_APP_ID" + time + "1" + token +reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onDeleteTopic(user_id, topic_id, "YOUR_APP_ID", time,
                "1", token, reg_app_version, reg_sys_version, MD5Utils.md5(sign_params)), new SubscriberCallBack<ResultResponse>() {

            @Override
            protected void onSuccess(ResultResponse response) {
                // onDeleteTopicResp carries no data, so the view acts on completion alone.
                if( mvpView != null ){
                    mvpView.onDeleteTopicResp();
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
     * Loads dialog data for a topic. The signed string uses its own order: user id, type, talk_id,
     * app id, timestamp, "1", the two version values as named here, and token last. This matches
     * the argument order of onGetTopicDialog.
     */
    public void onGetTopicDialog(String talk_id, int type){
        final String time = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_sys_version = SystemUtils.getAppVersion();
        final String reg_app_version = SystemUtils.getSystemVersion();
        String sign_params = user_id + type + talk_id + "YOUR_APP_ID" + time + "1" + reg_sys_version + reg_app_version + token;
        addSubscription(AppClient.getApiService().onGetTopicDialog(user_id, type, talk_id, "YOUR_APP_ID", time,
                "1", reg_sys_version, reg_app_version, token, MD5Utils.md5(sign_params)), new SubscriberCallBack<TopicDialogBean>() {


            @Override
            protected void onSuccess(TopicDialogBean response) {
                if( mvpView != null ){
                    mvpView.onGetTopicDialogResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                // Failure and error both deliver null, so onGetTopicDialogResp must treat null as
                // "no dialog data".
                if( mvpView != null ){
                    mvpView.onGetTopicDialogResp(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if( mvpView != null ){
                    mvpView.onGetTopicDialogResp(null);
                }
            }

        });
    }
}
