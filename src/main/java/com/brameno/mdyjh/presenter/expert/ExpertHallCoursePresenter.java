/*
 * Backs the expert course playback screen. It loads course details and pages of comments, records
 * a video start, saves a new comment, reads a video's last playback position, and checks purchase
 * state for a course or for one video in it. Every request reads the user id and token from the
 * application object and takes a fresh timestamp. It signs them with the request fields, either
 * joined in argument order or, for the comment post, through a parameter map and
 * UserUtils.getPostSign. Results reach the view only while it is attached. The position lookup and
 * the per-row purchase check hand back the item or position they were called with.
 */
package com.brameno.mdyjh.presenter.expert;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CommentStamp;
import com.brameno.mdyjh.model.LastPosition;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.expert.ExpertHallCourseComment;
import com.brameno.mdyjh.model.expert.ExpertHallCourseInfo;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.model.expert.ExpertHallVideo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertHallCourseView;

import java.util.HashMap;
import java.util.List;

public class ExpertHallCoursePresenter extends BasePresenter<IExpertHallCourseView> {

    public ExpertHallCoursePresenter(IExpertHallCourseView mvpView) {
        super(mvpView);
    }
    
    /**
     * 获取专家堂课程点播信息
     * @param expert_id
     * @param course_id
     */
    public void onGetExpertHallCourseInfo(String expert_id, String course_id) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // Signed as expert id, course id, user id, app id, timestamp, the literal "1" and the raw
        // token, the same layout onCheckBuy uses.
        final String sign = expert_id + course_id + user_id + "YOUR_APP_ID" + time_stamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetExpertHallCourseInfo(
                expert_id,
                course_id,
                UserUtils.formatString(user_id),
                "YOUR_APP_ID",
                time_stamp,
                "1",
                UserUtils.formatString(token),
                MD5Utils.md5(sign)), new SubscriberCallBack<ExpertHallCourseInfo>() {
            @Override
            protected void onSuccess(ExpertHallCourseInfo response) {
                if (mvpView != null) {
                    // Only a successful reply is delivered; the view gets no callback when this
                    // lookup fails.
                    mvpView.onGetExpertHallCourseInfoResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 获取专家堂课程点播评论列表
     * @param expert_id
     * @param course_id
     * @param page_number
     */
    public void onGetExpertHallCourseComment(String expert_id, String course_id, int page_number) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // The page number joins as decimal text between the user id and the page size "10", so
        // page 3 adds "310". The "10" here and the 10 sent below must stay equal.
        final String sign = expert_id + course_id + user_id + page_number +
                "10" + "YOUR_APP_ID" + time_stamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetExpertHallCourseComment(
                expert_id,
                course_id,
                UserUtils.formatString(user_id),
                page_number,
                10,
                "YOUR_APP_ID",
                time_stamp,
                "1",
                UserUtils.formatString(token),
                MD5Utils.md5(sign)), new SubscriberCallBack<List<ExpertHallCourseComment>>() {
            @Override
            protected void onSuccess(List<ExpertHallCourseComment> response) {
                if (mvpView != null) {
                    mvpView.onGetExpertHallCourseCommentResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    // A thrown error and a rejected result both reach the view's onError, so a
                    // failed comment page looks the same either way.
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * 记录专家堂课程点播统计信息
     * @param video_id
     */
    public void onStartVideo(String video_id) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // Signed as user id, video id, app id, timestamp, the literal "1" and the raw token.
        final String sign = user_id + video_id + "YOUR_APP_ID" + time_stamp +
                "1" + token;
        addSubscription(AppClient.getApiService().onStartExpertHallVideo(
                UserUtils.formatString(user_id),
                video_id,
                "YOUR_APP_ID",
                time_stamp,
                "1",
                UserUtils.formatString(token),
                MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {
            // The view is not told the outcome of this statistics call; success and rejected
            // results are both ignored.
            @Override
            protected void onSuccess(ResultResponse response) {

            }

            @Override
            protected void onFailure(ResultResponse result) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 保存专家堂课程点播评论
     * @param content
     * @param expert_id
     * @param course_id
     */
    public void sendComment(String content, String expert_id, String course_id) {

        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // Every request field, including the token and the comment content as given, goes into the
        // map so the string from getPostSign covers it.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("content", content);
        params.put("expert_id", expert_id);
        params.put("course_id", course_id);
        params.put("timestamp", time_stamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("token", token);
        params.put("device_type", "1");
        // The string from getPostSign is hashed again with MD5 when it is passed below.
        final String sign = UserUtils.getPostSign(params);
        addSubscription(AppClient.getApiService().onSaveExpertHallLiveComment(
                user_id,
                content,
                expert_id,
                course_id,
                "YOUR_APP_ID",
                time_stamp,
                "1",
                token,
                MD5Utils.md5(sign)), new SubscriberCallBack<CommentStamp>() {
            @Override
            protected void onSuccess(CommentStamp response) {
                if (mvpView != null) {
                    // The CommentStamp in the reply is not passed on; the view is only told that
                    // the save succeeded.
                    mvpView.onSendCommentResp();
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) {
                    // Both failure paths call onSendError, so the view has one place to react to a
                    // comment that was not saved.
                    mvpView.onSendError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onSendError();
                }
            }
        });
    }

    /**
     * 获取最后一次播放的进度
     * @param item
     */
    public void onGetLasePosition(final ExpertHallVideo item) {
        // item is dereferenced for its id, so it must not be null. It is final so every callback
        // can return the same video object.
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String sign = user_id + item.id + "YOUR_APP_ID" + time_stamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetLasePosition(
                user_id,
                item.id,
                "YOUR_APP_ID",
                time_stamp,
                "1",
                UserUtils.formatString(token),
                MD5Utils.md5(sign)), new SubscriberCallBack<LastPosition>() {
            @Override
            protected void onSuccess(LastPosition response) {
                if (mvpView != null) {
                    // Passing item back with the position lets the view apply the result to the
                    // video that was asked about.
                    mvpView.onGetLasePositionResp(response, item);
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) {
                    // Both failure paths still hand the item back, through a separate callback
                    // from the success case.
                    mvpView.onGetLasePositionError(item);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetLasePositionError(item);
                }
            }
        });
    }

    /**
     * 新判断（课程和音频）当前是否已购买
     * @param expert_id
     * @param course_id
     * @param video_id
     */
    public void onCheckBuyNew(String expert_id, String course_id, String video_id) {
        final String time_stamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String token = MDApplication.getInstance().getToken();
        // The video id joins between the course id and the user id, matching the argument order of
        // onCheckVideoBuyNew. For expert "e1", course "c9", video "v2" and user "7", the string
        // starts "e1c9v27".
        final String sign = expert_id + course_id + video_id + user_id + "YOUR_APP_ID" +
                time_stamp + "1" + token;
        addSubscription(AppClient.getApiService().onCheckVideoBuyNew(
                expert_id,
                UserUtils.formatString(course_id),
                UserUtils.formatString(video_id),
                UserUtils.formatString(user_id),
                "YOUR_APP_ID",
                time_stamp,
                "1",
                UserUtils.formatString(token),
                MD5Utils.md5(sign)), new SubscriberCallBack<ExpertHallSeriesBuyNew>() {
            @Override
            protected void onSuccess(ExpertHallSeriesBuyNew response) {
                if (mvpView != null) {
                    // This reply goes to the same onCheckBuyRespNew used by
                    // ExpertCourseBuyPresenter, with no position attached.
                    mvpView.onCheckBuyRespNew(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 判断（课程）当前是否已购买
     * @param expert_id
     * @param course_id
     */
    public void onCheckBuy(String expert_id, String course_id, final int position) {
        final String time_stamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String token = MDApplication.getInstance().getToken();
        final String sign = expert_id + course_id + user_id + "YOUR_APP_ID" + time_stamp + "1" + token;
        // This per-row check uses the same endpoint as the video check but sends null in the video
        // slot, and its signed string contains no video id.
        addSubscription(AppClient.getApiService().onCheckVideoBuyNew(
                expert_id,
                UserUtils.formatString(course_id),
                null,
                UserUtils.formatString(user_id),
                "YOUR_APP_ID",
                time_stamp,
                "1",
                UserUtils.formatString(token),
                MD5Utils.md5(sign)), new SubscriberCallBack<ExpertHallSeriesBuyNew>() {
            @Override
            protected void onSuccess(ExpertHallSeriesBuyNew response) {
                if (mvpView != null) {
                    // position is final and is returned with the reply, so the view can update the
                    // row that started this check.
                    mvpView.onCheckBuyResp(position, response);
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
