/*
 * Serves the SFK video player screen with three signed requests: details of one SFK item, details
 * of one video, and approving a video. Each reads user_id and the access token from MDApplication.
 * It builds an MD5 signature from the ids, user, key string, timestamp, the literal "1" and the
 * token in that order, then registers the call through addSubscription. The video and approve
 * calls carry a list position through to the view so each reply can be matched to an item. Only
 * successful replies reach the view.
 */
package com.brameno.mdyjh.presenter.xjdh;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.SFKDetails;
import com.brameno.mdyjh.model.Video;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.xjdh.ISFKVideoPlayerView;

public class SFKVideoPlayerPresenter extends BasePresenter<ISFKVideoPlayerView> {
    public SFKVideoPlayerPresenter(ISFKVideoPlayerView mvpView) {
        super(mvpView);
    }

    /**
     * id comes first in the signed text, ahead of the user id.
     */
    public void onGetSFKDetails(String id){
        String mobile = MDApplication.getInstance().getUserInfo().user_id;

        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        String sign = id + mobile + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetSFKDetails(id, UserUtils.formatString(mobile), "YOUR_APP_KEY", timestamp, "1",
                        UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<SFKDetails>() {
                    @Override
                    protected void onSuccess(SFKDetails response) {
                        if (mvpView != null) {
                            mvpView.onGetSFKDetailsResp(response);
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
     * position is not sent to the server. The callback captures it and hands it back with the
     * Video so the view knows which entry the reply belongs to. It is final so the anonymous
     * callback can read it.
     */
    public void onGetVideoDetails(String course_id, String video_id, final int position) {
        String mobile = MDApplication.getInstance().getUserInfo().user_id;

        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        // For course "c1", video "v2" and user "u3", the signed text starts "c1v2u3" and is
        // followed by the key string, timestamp, "1" and token.
        String sign = course_id + video_id + mobile + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetVideoDetails(course_id, video_id, UserUtils.formatString(mobile), "YOUR_APP_KEY", timestamp, "1",
                UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<Video>() {
                    @Override
                    protected void onSuccess(Video response) {
                        if (mvpView != null) {
                            mvpView.onGetVideoDetailsReps(response, position);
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
     * Sends an approval for video_id as the current user and returns the Approve reply together
     * with the position the caller gave.
     */
    public void onApproveVideo(String video_id, final int position){
        String mobile = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        // The signed text is video_id, user id, key string, timestamp, "1" and token, in the same
        // order as the request arguments.
        String sign = video_id + mobile + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onApproveVideo(video_id, UserUtils.formatString(mobile), "YOUR_APP_KEY", timestamp, "1",
                        UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<Approve>() {
                    @Override
                    protected void onSuccess(Approve response) {
                        if (mvpView != null) {
                            mvpView.onApproveVideoResp(response, position);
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
