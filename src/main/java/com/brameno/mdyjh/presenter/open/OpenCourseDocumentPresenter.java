/*
 * Fetches a series' document list and runs a purchase check for the current user, then hands each
 * result to the attached view. Each method reads the user id and token from the MDApplication
 * singleton and takes a fresh timestamp. It then MD5-hashes the concatenation of its request
 * values in a fixed order to get the sign and registers the API call with addSubscription. The
 * call's SubscriberCallBack forwards to mvpView only after a null check. The methods keep no state
 * between calls and can run in any order.
 */
package com.brameno.mdyjh.presenter.open;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.expert.ExpertDocumentRes;
import com.brameno.mdyjh.model.expert.ExpertHallDocument;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuy;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.open.IOpenCourseDocumentView;

import java.util.List;

public class OpenCourseDocumentPresenter extends BasePresenter<IOpenCourseDocumentView> {

    public OpenCourseDocumentPresenter(IOpenCourseDocumentView mvpView) {
        super(mvpView);
    }

    /**
     * Loads the documents of series_id. The sign text is user_id, series_id, app id, timestamp,
     * the literal "1" (the value sendComment in the course presenter stores as device_type) and
     * token, in that order. The same values are sent in the request.
     */
    public void onGetDocumentList(String series_id){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The order of concatenation defines the hash, so reordering these values gives a
        // different sign even for identical inputs.
        String sign = user_id + series_id + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        // user_id and token pass through UserUtils.formatString before sending, while the sign
        // above is built from the raw values.
        addSubscription(AppClient.getApiService().onGetExpertHallDocumentList(
                UserUtils.formatString(user_id),series_id,"YOUR_APP_ID",timestamp,
                "1",UserUtils.formatString(token),sign
        ), new SubscriberCallBack<List<ExpertHallDocument>>() {
            @Override
            protected void onSuccess(List<ExpertHallDocument> response) {
                if(mvpView != null){
                    mvpView.onGetDocumentListResp(response);
                }
            }

            // Server-reported failures end here with no view callback, so the view only ever hears
            // about a successful load.
            @Override
            protected void onFailure(ResultResponse response) {

            }

            // Only the base callback's error handling runs, and the view is not told.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Runs a purchase check for expert_id. data is final so the callback can hand it back
     * untouched with the response, and the view then knows which document the answer concerns. No
     * video id is part of this sign, and the video slot of the request is filled from
     * formatString("").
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

            // The base error handling runs first, then transport errors and server failures both
            // end in the same mvpView.onError().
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

    /**
     * Sends the same request and sign as the overload above, but with no document attached. The
     * result goes to the one-argument onCheckBuyResp, and failures and errors are not passed to
     * the view.
     */
    public void onCheckBuy(String expert_id){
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
