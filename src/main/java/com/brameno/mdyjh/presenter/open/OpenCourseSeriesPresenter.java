/*
 * Backs the series screen: it loads series info, the course list of a series and a purchase check
 * that can include a video. Each call builds an MD5 sign from a fixed-order concatenation of its
 * values with the singleton's user id and token, the app id, a fresh timestamp and "1". It then
 * subscribes a callback that forwards only successes to mvpView. Server failures are dropped in
 * every method, and errors reach only the base handler.
 */
package com.brameno.mdyjh.presenter.open;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.expert.ExpertHallCourse;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.open.IOpenCourseSeriesView;

import java.util.List;

public class OpenCourseSeriesPresenter extends BasePresenter<IOpenCourseSeriesView> {

    public OpenCourseSeriesPresenter(IOpenCourseSeriesView mvpView) {
        super(mvpView);
    }

    /**
     * The sign text is series_id, user_id, app id, timestamp, "1" and token, and the request sends
     * the same values.
     */
    public void onGetSeriesInfo(String series_id){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String sign = series_id + user_id + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetExpertHallSeriesInfo(
                series_id, UserUtils.formatString(user_id),"YOUR_APP_ID",timestamp,
                "1",UserUtils.formatString(token),sign
        ), new SubscriberCallBack<ExpertHallSeriesInfo>() {
            @Override
            protected void onSuccess(ExpertHallSeriesInfo response) {
                if(mvpView != null){
                    mvpView.onGetSeriesInfoResp(response);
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
     * page_size is 1000, so one request can cover up to 1000 courses. For page 1 the sign text
     * holds "11000" right after series_id, because both ints are appended as text.
     */
    public void onGetSeriesCourseList(String series_id, int page_number){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        int page_size = 1000;
        String sign = user_id + series_id + page_number + page_size
                + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetExpertHallSeriesCourseList(
                UserUtils.formatString(user_id), series_id, page_number, page_size,
                "YOUR_APP_ID",timestamp,"1",
                UserUtils.formatString(token),sign
        ), new SubscriberCallBack<List<ExpertHallCourse>>() {
            @Override
            protected void onSuccess(List<ExpertHallCourse> response) {
                if(mvpView != null){
                    mvpView.onGetSeriesCourseListResp(response);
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
     * Unlike the document presenter's check, video_id goes both into the sign, right after
     * expert_id, and into the request. course_id is not sent. course_id and video_id are final so
     * the callback can echo them, and the view then knows which course and video the answer is
     * for.
     */
    public void onCheckBuy(String expert_id, final String course_id, final String video_id){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String sign = expert_id + video_id + user_id + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onCheckBuy(
              expert_id, UserUtils.formatString(video_id),UserUtils.formatString(user_id),"YOUR_APP_ID",
                timestamp,"1",UserUtils.formatString(token),sign), new SubscriberCallBack<ExpertHallSeriesBuy>() {
            @Override
            protected void onSuccess(ExpertHallSeriesBuy response) {
                if(mvpView != null){
                    mvpView.onCheckBuyResp(response, course_id, video_id);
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
     * Sends the same request and sign as the overload above without echoing any ids. The result
     * goes to the one-argument onCheckBuyResp.
     */
    public void onCheckBuy(String expert_id, String video_id){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String sign = expert_id + video_id + user_id + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onCheckBuy(
                expert_id, UserUtils.formatString(video_id),UserUtils.formatString(user_id),"YOUR_APP_ID",
                timestamp,"1",UserUtils.formatString(token),sign), new SubscriberCallBack<ExpertHallSeriesBuy>() {
            @Override
            protected void onSuccess(ExpertHallSeriesBuy response) {
                if(mvpView != null){
                    mvpView.onCheckBuyResp(response);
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
