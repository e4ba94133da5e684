/*
 * Backs the primary assessment home screen. It fetches a child's details, the stage list, one
 * stage's questions, and saves one answer at a time. Each method MD5-signs its request fields
 * together with app id, timestamp and "1", then forwards the reply to the view on success. Errors
 * and server failures get only the base onError handling, so the view gets no callback when a
 * request fails. The position passed to the question and save calls is captured in the callback
 * and returned with the reply, tying each reply to the stage that asked for it.
 */
package com.brameno.mdyjh.presenter;

import com.google.gson.Gson;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.model.emqa.AssessAnswer;
import com.brameno.mdyjh.model.emqa.AssessQuestionInfo;
import com.brameno.mdyjh.model.emqa.AssessStage;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IPrimaryAssessHomeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrimaryAssessHomePresenter extends BasePresenter<IPrimaryAssessHomeView> {

    public PrimaryAssessHomePresenter(IPrimaryAssessHomeView mvpView) {
        super(mvpView);
    }

    /**
     * 获取儿童信息
     * @param children_id 儿童id
     */
    public void onGetChildInfo(String children_id) {
        // This is the only call here that does not read the signed-in user. The sign covers just
        // children_id, app id, timestamp and "1".
        String timestamp = SystemUtils.getTimestamp();
        String parameters = children_id + "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetChildInfo(children_id, "YOUR_APP_ID",
                timestamp, "1", MD5Utils.md5(parameters)), new SubscriberCallBack<UserChildInfoDetail>() {
            @Override
            protected void onSuccess(UserChildInfoDetail detail) {
                if (mvpView != null) {
                    mvpView.onGetChildInfoResp(detail);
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
     * 获取评估阶段列表
     * @param child_id 儿童id
     */
    public void onGetAssessStageList(String child_id) {
        // getUserInfo() is dereferenced directly, so a user must already be set on MDApplication.
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String parameters = userId + child_id + "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetAssessStageList(userId, child_id, "YOUR_APP_ID", timestamp,
                "1", MD5Utils.md5(parameters)), new SubscriberCallBack<List<AssessStage>>() {
            @Override
            protected void onSuccess(List<AssessStage> datas) {
                if (mvpView != null) {
                    mvpView.onGetAssessStageListResp(datas);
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
     * 获取评估题目
     * @param child_id 儿童id
     * @param position stage所在position
     */
    public void onGetAssessQuestionList(String child_id, int stage_id, int status, final int position) {
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // The int fields are appended as decimal text. For example, user "u1", child "7", stage_id
        // 2 and status 0 give "u1720" + app id + timestamp + "1".
        String parameters = userId + child_id + stage_id + status + "YOUR_APP_ID" + timestamp + "1";
        addSubscription(AppClient.getApiService().onGetAssessQuestionList(userId, child_id, stage_id, status, "YOUR_APP_ID",
                timestamp, "1", MD5Utils.md5(parameters)), new SubscriberCallBack<AssessQuestionInfo>() {
            @Override
            protected void onSuccess(AssessQuestionInfo questionInfo) {
                if (mvpView != null) {
                    // The position comes from the final parameter, not from the server reply.
                    mvpView.onGetAssessQuestionListResp(questionInfo, position);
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
     * 保存评估题目
     * @param position stageposition
     * @param children_id 儿童id
     * @param answer 答案
     */
    public void onSaveAnswer(final int position, String children_id, int stage_id, int eval_rec_id, int is_all, AssessAnswer answer) {
        // The sign for this request is built from a map through UserUtils.getPostSign rather than
        // by direct concatenation. Its keys are stagenumber, evalrecid and isall, not the
        // parameter names.
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("child_id", children_id);
        map.put("stagenumber", stage_id);
        map.put("evalrecid", eval_rec_id);
        map.put("isall", is_all);
        // The single answer is wrapped in a one-element list, so ques is always a JSON array
        // holding one item.
        List<AssessAnswer> answers = new ArrayList<>();
        answers.add(answer);
        String quesJson = new Gson().toJson(answers);
        // The same quesJson string goes into the sign map and into the call, so the signed text
        // and the sent text are identical.
        map.put("ques", quesJson);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");
        map.put("token", token);
        String parameters = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onSaveAnswer(userId, children_id, stage_id, eval_rec_id, is_all, quesJson,
                timestamp, "YOUR_APP_ID", "1", token, MD5Utils.md5(parameters)),
                new SubscriberCallBack<AssessStage>() {
                    @Override
                    protected void onSuccess(AssessStage assessStage) {
                        if (mvpView != null) {
                            // The updated AssessStage returned by the server is handed back
                            // together with the caller's position.
                            mvpView.onSaveAnswerResp(position, assessStage);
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
