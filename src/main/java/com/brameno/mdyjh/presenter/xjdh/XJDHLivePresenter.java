/*
 * Backs the XJDH live screen: for one live_id it fetches the details, the image list and the video
 * list, and it reports that a video was browsed. Every call signs the item id followed by the key
 * string, timestamp, the literal "1" and the access token, hashed with MD5, and registers the call
 * through addSubscription. The three fetches are independent, so their replies may reach the view
 * in any order. The browse call's reply is not passed to the view.
 */
package com.brameno.mdyjh.presenter.xjdh;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.xjdh.XJDHLiveDetails;
import com.brameno.mdyjh.model.xjdh.XJDHVideo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.xjdh.IXJDHLiveView;

import java.util.List;

public class XJDHLivePresenter extends BasePresenter<IXJDHLiveView> {

    public XJDHLivePresenter(IXJDHLiveView mvpView) {
        super(mvpView);
    }

    /**
     * Returns the XJDHLiveDetails for live_id through onGetXJDHLiveDetailsResp. No user id is part
     * of this request.
     */
    public void onGetXJDHLiveDetails(String live_id){
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        String sign = live_id + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetXJDHLiveDetails(live_id, "YOUR_APP_KEY", timestamp, "1", UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<XJDHLiveDetails>() {
                    @Override
                    protected void onSuccess(XJDHLiveDetails response) {
                        if (mvpView != null) {
                            mvpView.onGetXJDHLiveDetailsResp(response);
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
     * Uses the same live_id and signature shape as the details call, but the reply is a list of
     * Image objects delivered through onGetXJDHImages.
     */
    public void onGetXJDHImages(String live_id){
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        String sign = live_id + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetXJDHImages(live_id, "YOUR_APP_KEY", timestamp, "1", UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<List<Image>>() {
                    @Override
                    protected void onSuccess(List<Image> response) {
                        if (mvpView != null) {
                            mvpView.onGetXJDHImages(response);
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
     * Fetches the XJDHVideo list for the same live_id. Each method takes its own timestamp, so
     * calling all three in a row can give three different signatures.
     */
    public void onGetXJDHVideos(String live_id){
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        String sign = live_id + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetXJDHVideos(live_id, "YOUR_APP_KEY", timestamp, "1", UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<List<XJDHVideo>>() {
                    @Override
                    protected void onSuccess(List<XJDHVideo> response) {
                        if (mvpView != null) {
                            mvpView.onGetXJDHVideosResp(response);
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
     * Reports a view of video_id to the server. The reply is a bare ResultResponse, and none of
     * these callbacks informs the view, so callers get no confirmation.
     */
    public void onBrowseVideo(String video_id){
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        // Here the signed id is the video id, not a live id.
        String sign = video_id + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onBrowseVideo(video_id, "YOUR_APP_KEY", timestamp, "1", UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<ResultResponse>() {

                    @Override
                    protected void onSuccess(ResultResponse response) {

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
