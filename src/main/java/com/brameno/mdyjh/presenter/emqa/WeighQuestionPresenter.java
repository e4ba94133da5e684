/*
 * Drives the study weighing screen: it fetches one child's details, fetches the term's question
 * list with the answers an evaluator gave before, and posts the answers back. The two reads sign
 * an MD5 of their concatenated values. The post signs an MD5 of UserUtils.getPostSign over a map
 * of the same fields. Only the question list reports failure to the view, as null. The child
 * details and the answer post stay silent on failure and tell the view only on success.
 */
package com.brameno.mdyjh.presenter.emqa;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ChildDetailInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.emqa.WeighQuestion;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.emqa.IWeighQuestionView;

import java.util.HashMap;
import java.util.List;

/**
 * The study weighing of one child by one teacher (evaluator): the child, the questions of the term
 * with earlier answers, and saving (is_all 0) or committing (is_all 1) the answers.
 */
public class WeighQuestionPresenter extends BasePresenter<IWeighQuestionView> {

    public WeighQuestionPresenter(IWeighQuestionView mvpView) {
        super(mvpView);
    }

    public void onGetChildDetailInfo(String child_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String sign = MD5Utils.md5(child_id + "YOUR_APP_ID" + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetChildDetailInfo(child_id, "YOUR_APP_ID", timestamp, "1",
                token, sign), new SubscriberCallBack<ChildDetailInfo>() {
            @Override
            protected void onSuccess(ChildDetailInfo data) {
                if (mvpView != null) mvpView.onGetChildInfoResp(data);
            }

            // This override is empty, so a failure response leaves the view without a child. There
            // is no onError override either, so errors get only SubscriberCallBack's handling.
            @Override
            protected void onFailure(ResultResponse result) {
            }
        });
    }

    public void onGetQuestionList(int term_id, String child_id, String evaluator) {
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // term_id is appended as digits between child_id and evaluator. For example, child "a",
        // term 3 and evaluator "b" give "a3b" ahead of the app id, the timestamp, "1" and the
        // token.
        final String sign = MD5Utils.md5(child_id + term_id + evaluator + "YOUR_APP_ID" + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetQuestionList(child_id, term_id, evaluator, "YOUR_APP_ID",
                timestamp, "1", token, sign), new SubscriberCallBack<List<WeighQuestion>>() {
            @Override
            protected void onSuccess(List<WeighQuestion> data) {
                if (mvpView != null) mvpView.onGetQuestionListResp(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) mvpView.onGetQuestionListResp(null);
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) mvpView.onGetQuestionListResp(null);
            }
        });
    }

    /**
     * is_finish is handed back with is_all: a save on leaving the screen, or a commit from the
     * button.
     */
    public void onCommitAnswers(final boolean is_finish, int term_id, String child_id, String evaluator, String ques,
                                String recflag, int is_cache, final int is_all) {
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        // The map repeats every value sent to onCommitStudyWeighAnswers and exists only to feed
        // UserUtils.getPostSign, whose result is hashed as the signature. A field added to or
        // changed in the call needs the same change here. The ints isall, iscache and termid go in
        // as Integer objects.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", "YOUR_APP_ID");
        params.put("childid", child_id);
        params.put("device_type", "1");
        params.put("evaluator", evaluator);
        params.put("isall", is_all);
        params.put("iscache", is_cache);
        params.put("ques", ques);
        params.put("recflag", recflag);
        params.put("termid", term_id);
        params.put("timestamp", timestamp);
        params.put("token", token);
        addSubscription(AppClient.getApiService().onCommitStudyWeighAnswers("YOUR_APP_ID", child_id, "1", evaluator,
                is_all, is_cache, ques, recflag, term_id, timestamp, token, MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                        // is_finish and is_all come back unchanged so the view can tell a save
                        // from a commit; no data from the response reaches the view.
                        if (mvpView != null) mvpView.onCommitAnswersResp(is_finish, is_all);
                    }

                    // Failure responses are dropped without telling the view, so a failed save or
                    // commit produces no callback.
                    @Override
                    protected void onFailure(ResultResponse result) {
                    }
                });
    }
}
