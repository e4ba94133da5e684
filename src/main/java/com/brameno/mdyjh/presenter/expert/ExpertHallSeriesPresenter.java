/*
 * Loads a series' info and its course list and checks purchase status for the signed-in user,
 * passing each result to an IExpertHallSeriesView. Each request concatenates its fields, the app
 * id, timestamp, sign and token, hashes the string with MD5Utils.md5 and sends the hash last. None
 * of the four requests tells the view about a thrown error or a failed response: onError only
 * calls super and onFailure is empty, so the view hears from them only on success.
 */
package com.brameno.mdyjh.presenter.expert;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.expert.ExpertHallCourse;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesInfo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertHallSeriesView;

import java.util.List;

public class ExpertHallSeriesPresenter extends BasePresenter<IExpertHallSeriesView> {
    public ExpertHallSeriesPresenter(IExpertHallSeriesView mvpView) {
        super(mvpView);
    }

    /**
     * Signs series_id before user_id, the same order as the arguments; onGetCourseListNew uses the
     * opposite order, with user_id first.
     */
    public void onGetExpertHallSeriesInfo(String series_id){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String sign = "1";
        String preMd5Parm = series_id
                + user_id
                + "YOUR_APP_ID"
                + timestamp
                + sign
                + token;
        addSubscription(AppClient.getApiService().onGetExpertHallSeriesInfo(
                series_id,
                UserUtils.formatString(user_id),
                "YOUR_APP_ID",
                timestamp,
                sign,
                UserUtils.formatString(token),
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<ExpertHallSeriesInfo>() {
            @Override
            protected void onSuccess(ExpertHallSeriesInfo expertHallSeriesInfo) {
                if(mvpView != null) {
                    mvpView.onGetExpertHallSeriesInfoResp(expertHallSeriesInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
            }
        });
    }

    public void onGetCourseListNew(String series_id){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String sign = "1";
        // the signature includes a page size of 1000 that is not sent as a parameter
        String preMd5Parm = user_id
                + series_id
                + "1000"
                + "YOUR_APP_ID"
                + timestamp
                + sign
                + token;
        // For example, user "7" and series "S1" give the signing string "7S11000", followed by the
        // app id, timestamp, sign and token.
        addSubscription(AppClient.getApiService().onGetExpertHallSeriesCourseListNew(
                UserUtils.formatString(user_id),
                series_id,
                "YOUR_APP_ID",
                timestamp,
                sign,
                UserUtils.formatString(token),
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<List<ExpertHallCourse>>() {
            // The list is passed straight through, so an empty list reaches the view the same way
            // as a full one.
            @Override
            protected void onSuccess(List<ExpertHallCourse> expertHallCourseList) {
                if(mvpView != null) {
                    mvpView.onGetExpertHallSeriesCourseListResp(expertHallCourseList);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }
        });
    }

    /**
     * course_id is both signed, between expert_id and user_id, and sent. video_id is neither
     * signed nor sent; the callback only captures it and returns it with course_id to
     * onCheckBuyRespNew.
     */
    public void onCheckBuyNew(String expert_id, String course_id, final String video_id){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String sign = "1";
        String preMd5Parm = expert_id
                + course_id
                + user_id
                + "YOUR_APP_ID"
                + timestamp
                + sign
                + token;
        // course_id and user_id go through UserUtils.formatString before sending, but expert_id is
        // sent as given.
        addSubscription(AppClient.getApiService().onCheckBuyNew(
                expert_id,
                UserUtils.formatString(course_id),
                UserUtils.formatString(user_id),
                "YOUR_APP_ID",
                timestamp,
                sign,
                UserUtils.formatString(token),
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<ExpertHallSeriesBuyNew>() {
            @Override
            protected void onSuccess(ExpertHallSeriesBuyNew expertHallSeriesBuyNew) {
                if(mvpView != null) {
                    mvpView.onCheckBuyRespNew(expertHallSeriesBuyNew, course_id, video_id);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }
        });
    }

    /**
     * Sends null as the second argument and leaves it out of the signing string, which is
     * expert_id then user_id. ExpertHallDocumentPresenter.onCheckBuy signs the same way but sends
     * UserUtils.formatString("") in that position. The result goes to the one-argument
     * onCheckBuyResp.
     */
    public void onCheckBuy(String expert_id){
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String sign = "1";
        String preMd5Parm = expert_id
                + user_id
                + "YOUR_APP_ID"
                + timestamp
                + sign
                + token;
        addSubscription(AppClient.getApiService().onCheckBuy(
                expert_id,
                null,
                UserUtils.formatString(user_id),
                "YOUR_APP_ID",
                timestamp,
                sign,
                UserUtils.formatString(token),
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<ExpertHallSeriesBuy>() {
            @Override
            protected void onSuccess(ExpertHallSeriesBuy expertHallSeriesBuy) {
                if(mvpView != null) {
                    mvpView.onCheckBuyResp(expertHallSeriesBuy);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }
        });
    }

}
