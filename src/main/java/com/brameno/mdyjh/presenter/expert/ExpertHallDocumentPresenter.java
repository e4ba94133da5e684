/*
 * Requests, for the signed-in user, the document list of a series and a purchase check for an
 * expert, and hands each result to an IExpertHallDocumentView. Both methods read the user id and
 * token from MDApplication and take a fresh timestamp. Each joins a fixed sequence of fields into
 * one string, hashes it with MD5Utils.md5 and sends the hash as the last argument. A thrown error
 * and a failed ResultResponse are reported through the same view callback, which differs between
 * the two methods.
 */
package com.brameno.mdyjh.presenter.expert;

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
import com.brameno.mdyjh.view.expert.IExpertHallDocumentView;

import java.util.List;

public class ExpertHallDocumentPresenter extends BasePresenter<IExpertHallDocumentView>   {

    public ExpertHallDocumentPresenter(IExpertHallDocumentView mvpView) {
        super(mvpView);
    }

    /**
     * The signing string is user_id, series_id, the app id literal, timestamp, sign and token, in
     * the same order as the arguments sent. Reordering, adding or dropping any of them changes the
     * MD5 value.
     */
    public void onGetExpertHallDocumentList(String series_id){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String sign = "1";
        String preMd5Parm = user_id
                + series_id
                + "YOUR_APP_ID"
                + timestamp
                + sign
                + token;
        addSubscription(AppClient.getApiService().onGetExpertHallDocumentList(
                UserUtils.formatString(user_id),
                series_id,
                "YOUR_APP_ID",
                timestamp,
                sign,
                UserUtils.formatString(token),
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<List<ExpertHallDocument>>() {
            // Each callback tests mvpView for null first, so a result that arrives when there is
            // no view is dropped instead of causing a NullPointerException.
            @Override
            protected void onSuccess(List<ExpertHallDocument> expertHallDocumentList) {
                if(mvpView != null) {
                    mvpView.onGetExpertHallDocumentListResp(expertHallDocumentList);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) {
                    mvpView.onError();
                }
            }

            // A failed result response reaches the view through the same callback as onError.
            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if(mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Only expert_id then user_id are signed, so the formatted empty string sent as the second
     * argument is not part of the hash. data is never sent; the anonymous callback captures it and
     * passes it unchanged to onCheckBuyResp together with the purchase result.
     */
    public void onCheckBuy(String expert_id, ExpertDocumentRes data){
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
                UserUtils.formatString(""),
                UserUtils.formatString(user_id),
                "YOUR_APP_ID",
                timestamp,
                sign,
                UserUtils.formatString(token),
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<ExpertHallSeriesBuy>() {
            @Override
            protected void onSuccess(ExpertHallSeriesBuy expertHallSeriesBuy) {
                if(mvpView != null) {
                    mvpView.onCheckBuyResp(expertHallSeriesBuy, data);
                }
            }

            // Thrown errors and failed responses both end in onCheckError, a separate callback
            // from the onError used by the document list request.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) {
                    mvpView.onCheckError();
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if(mvpView != null) {
                    mvpView.onCheckError();
                }
            }
        });
    }
}
