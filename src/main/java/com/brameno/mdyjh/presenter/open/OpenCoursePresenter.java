/*
 * Drives a course screen: it loads course info and paged comments, reports a video start, posts
 * comments, looks up a video's last playback position and runs a purchase check. Most methods sign
 * by MD5-hashing a fixed-order concatenation of their request values with the singleton's user id
 * and token, the app id, a fresh timestamp and the literal "1". sendComment instead fills a
 * key-value map and lets UserUtils.getPostSign build the text that is hashed. Each request is
 * registered through addSubscription with a SubscriberCallBack whose handlers forward to mvpView
 * after a null check. Objects the view needs back, such as a video or a document, are captured as
 * final parameters.
 */
package com.brameno.mdyjh.presenter.open;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CommentStamp;
import com.brameno.mdyjh.model.LastPosition;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.expert.ExpertDocumentRes;
import com.brameno.mdyjh.model.expert.ExpertHallCourseComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourseInfo;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallVideo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.open.IOpenCourseView;

import java.util.HashMap;
import java.util.List;

public class OpenCoursePresenter extends BasePresenter<IOpenCourseView> {

    public OpenCoursePresenter(IOpenCourseView mvpView) {
        super(mvpView);
    }

    /**
     * Loads course info for series_id and course_id. Only a success reaches the view; failures are
     * dropped and errors go only to the base handler.
     */
    public void onGetExpertHallCourseInfo(String series_id, String course_id){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String sign = series_id + course_id + user_id + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetExpertHallCourseInfo(
                series_id, course_id, UserUtils.formatString(user_id),"YOUR_APP_ID",
                timestamp,"1",UserUtils.formatString(token),sign
        ), new SubscriberCallBack<ExpertHallCourseInfo>() {
            @Override
            protected void onSuccess(ExpertHallCourseInfo response) {
                if(mvpView != null){
                    mvpView.onGetOpenCourseInfoResp(response);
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
     * The page size is fixed at 10 in both the sign and the request.
     */
    public void onGetExpertHallCourseComment(String series_id, String course_id, final int page_number){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        int page_size = 10;
        // The expression starts with a String, so page_number and page_size are appended as text
        // rather than added. For example, page 2 contributes "210" to the sign, not 12.
        String sign = series_id + course_id + user_id + page_number + page_size
                + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetExpertHallCourseComment(
                series_id, course_id, UserUtils.formatString(user_id),page_number,page_size,"YOUR_APP_ID",
                timestamp,"1",UserUtils.formatString(token),sign
        ), new SubscriberCallBack<List<ExpertHallCourseComment>>() {
            @Override
            protected void onSuccess(List<ExpertHallCourseComment> response) {
                if(mvpView != null){
                    mvpView.onGetOpenCourseCommentResp(response);
                }
            }

            // A server failure and a thrown error both map to mvpView.onError(), so a paging
            // caller has a single error path.
            @Override
            protected void onFailure(ResultResponse response) {
                if(mvpView != null){
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null){
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Reports that playback of video_id started. Every outcome is ignored here, so the view never
     * learns whether the report was accepted.
     */
    public void onStartVideo(String video_id){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String sign = user_id + video_id + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onStartExpertHallVideo(
                UserUtils.formatString(user_id), video_id, "YOUR_APP_ID",
                timestamp,"1",UserUtils.formatString(token),sign
        ), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {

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
     * Posts a comment. The request values are placed in a map that UserUtils.getPostSign turns
     * into the signing text. series_id is stored under the key expert_id and sent in the request's
     * series position.
     */
    public void sendComment(String content, String series_id, String course_id){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("content", content);
        map.put("expert_id", series_id);
        map.put("course_id", course_id);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("token", token);
        map.put("device_type", "1");
        // getPostSign's output is not yet the sign; it is MD5-hashed inside the call below. Here
        // user_id and token are sent unformatted, matching the values placed in the map.
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onSaveExpertHallLiveComment(
                user_id, content, series_id, course_id,"YOUR_APP_ID",
                timestamp,"1",token,MD5Utils.md5(sign)
        ), new SubscriberCallBack<CommentStamp>() {
            // Success is signalled without data, so the returned CommentStamp is not passed to the
            // view.
            @Override
            protected void onSuccess(CommentStamp response) {
                if(mvpView != null){
                    mvpView.onSendCommentResp();
                }
            }

            // A server failure and a thrown error both end in onSendError.
            @Override
            protected void onFailure(ResultResponse response) {
                if(mvpView != null){
                    mvpView.onSendError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null){
                    mvpView.onSendError();
                }
            }
        });
    }

    /**
     * Fetches the saved playback position of a video. video must be non-null because video.id is
     * read at once for the sign and the request. It is final so that both the success path and the
     * failure paths hand the same object back, which lets the view carry on with that video even
     * when the lookup fails.
     */
    public void onGetLasePosition(final ExpertHallVideo video){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String sign = user_id + video.id + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetLasePosition(
                user_id, video.id,"YOUR_APP_ID",timestamp,"1",
                UserUtils.formatString(token),sign
        ), new SubscriberCallBack<LastPosition>() {
            @Override
            protected void onSuccess(LastPosition response) {
                if(mvpView != null){
                    mvpView.onGetLasePositionResp(response, video);
                }
            }

            // A failure and an error are treated alike, and the view receives only the video.
            @Override
            protected void onFailure(ResultResponse response) {
                if(mvpView != null){
                    mvpView.onGetLasePositionError(video);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null){
                    mvpView.onGetLasePositionError(video);
                }
            }
        });
    }

    /**
     * Runs the same purchase check as the document presenter: no video id is in the sign, data is
     * echoed to the view on success, and failures and errors both call mvpView.onError().
     */
    public void onCheckBuy(String expert_id, final ExpertDocumentRes data){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String sign = expert_id + user_id + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onCheckBuy(
                expert_id, UserUtils.formatString(""),UserUtils.formatString(user_id),"YOUR_APP_ID",
                timestamp,"1",UserUtils.formatString(token),sign), new SubscriberCallBack<ExpertHallSeriesBuy>() {
            @Override
            protected void onSuccess(ExpertHallSeriesBuy response) {
                if(mvpView != null){
                    mvpView.onCheckBuyResp(response, data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null){
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if(mvpView != null){
                    mvpView.onError();
                }
            }
        });
    }
}
