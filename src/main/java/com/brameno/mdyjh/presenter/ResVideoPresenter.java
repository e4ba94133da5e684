/*
 * Loads a resource's video list, loads a single video's details, and approves a video, each
 * through a signed call on AppClient's API service whose reply goes to an IResVideoView. All three
 * methods sign the same shape of string: the id, user id, app id, timestamp, "1" and token,
 * concatenated and hashed with MD5Utils.md5. The request itself carries the user id and token
 * through UserUtils.formatString. Only successful replies reach the view; errors stop at the base
 * class and failure replies do nothing.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.ResVideo;
import com.brameno.mdyjh.model.ResVideoDetails;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResVideoView;

public class ResVideoPresenter extends BasePresenter<IResVideoView> {

    public ResVideoPresenter(IResVideoView mvpView) {
        super(mvpView);
    }

    /**
     * Fetches the video list for res_id. With res_id "12", user "7", timestamp "900" and token
     * "tk" the signed string is "127YOUR_APP_ID9001tk".
     */
    public void onGetResVideoList(String res_id){
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String waitSign = res_id + user_id + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetResVideoList(res_id, UserUtils.formatString(user_id),
                "YOUR_APP_ID", timestamp, "1", UserUtils.formatString(token), MD5Utils.md5(waitSign)),
                new SubscriberCallBack<ResVideoDetails>() {
                    @Override
                    protected void onSuccess(ResVideoDetails response) {
                        if( mvpView != null){
                            mvpView.onGetResVideoListResp(response);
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
     * position is final so the anonymous callback can capture it. It is handed back untouched with
     * the reply, letting the view match an asynchronous result to the list item that asked, even
     * when several requests are in flight.
     */
    public void onGetVideoDetails(final String video_id, final int position){
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String waitSign = video_id + user_id + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetResVideoDetails(video_id, UserUtils.formatString(user_id),
                "YOUR_APP_ID", timestamp, "1", UserUtils.formatString(token), MD5Utils.md5(waitSign)),
                new SubscriberCallBack<ResVideo>() {
                    @Override
                    protected void onSuccess(ResVideo response) {
                        if( mvpView != null){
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
     * Approves a video. Like onGetVideoDetails it echoes position to the view, so the same row can
     * be updated once the Approve reply arrives.
     */
    public void onApproveVideo(final String video_id, final int position){
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String waitSign = video_id + user_id + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onApproveResVideo(video_id, UserUtils.formatString(user_id),
                "YOUR_APP_ID", timestamp, "1", UserUtils.formatString(token), MD5Utils.md5(waitSign)),
                new SubscriberCallBack<Approve>() {
                    @Override
                    protected void onSuccess(Approve response) {
                        if( mvpView != null){
                            mvpView.onApproveVideoResp(response, position);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Only the base class's handling runs here, and the view gets no callback
                        // for this error.
                        super.onError(e);
                    }
                    @Override
                    protected void onFailure(ResultResponse response) {

                    }
                });

    }
}
