/*
 * Manages the user's interest tags: two loaders fetch the full tag list and the user's chosen
 * tags, and two actions select or drop one tag. The loaders sign a concatenation that includes the
 * session token. The actions sign a parameter map through UserUtils.getPostSign, without a token.
 * Replies reach the view only on success; errors and server failures are swallowed after the base
 * handling, so the view never gets a failure callback from this presenter.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.FunTag;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IInterestTagView;

import java.util.HashMap;
import java.util.List;

public class InterestTagPresenter extends BasePresenter<IInterestTagView> {

    public InterestTagPresenter(IInterestTagView mvpView) {
        super(mvpView);
    }

    //获取标签列表
    public void onGetTagList() {
        String timeStamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        // User id, app id, timestamp, device type "1" and token are joined in the same order as
        // the request arguments.
        String signOrigin = userId + "YOUR_APP_ID" + timeStamp + "1" + token;
        String md5Sign = MD5Utils.md5(signOrigin);
        addSubscription(AppClient.getApiService().onGetMineTagList(userId, "YOUR_APP_ID", timeStamp,
                        "1", token, md5Sign),
                new SubscriberCallBack<List<FunTag>>() {
                    @Override
                    protected void onSuccess(List<FunTag> response) {
                        if (mvpView != null) {
                            mvpView.onGetTagListResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base callback handles the error; nothing reaches the view.
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {

                    }
                });
    }

    //获取已选的标签列表
    public void onGetMyTagList() {
        // Signed exactly like onGetTagList, differing only in the request it calls.
        String timeStamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String signOrigin = userId + "YOUR_APP_ID" + timeStamp + "1" + token;
        String md5Sign = MD5Utils.md5(signOrigin);
        addSubscription(AppClient.getApiService().onGetMyTagList(userId, "YOUR_APP_ID", timeStamp,
                        "1", token, md5Sign),
                new SubscriberCallBack<List<FunTag>>() {
                    @Override
                    protected void onSuccess(List<FunTag> response) {
                        if (mvpView != null) {
                            // The chosen tags arrive through the same onGetTagListResp callback as
                            // the full list, so the view receives both lists through one method.
                            mvpView.onGetTagListResp(response);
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

    //取消标签
    public void onDeleteTag(String tagId, final int pos) {
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String timeStamp = SystemUtils.getTimestamp();
        // Only user_id, label_id, timestamp, appid and device_type are signed, the same values
        // passed to the request; no token is sent.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("label_id", tagId);
        paramsMap.put("timestamp", timeStamp);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("device_type", "1");
        String signOrigin = UserUtils.getPostSign(paramsMap);
        String md5Sign = MD5Utils.md5(signOrigin);
        addSubscription(AppClient.getApiService().onDeleteInterestTag(userId, tagId, "YOUR_APP_ID",
                timeStamp, "1", md5Sign),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (mvpView != null) {
                            // The code 0 here and 1 in onTakeTag let the view tell a removal from
                            // a selection. pos, captured from the final parameter, tells it which
                            // item changed.
                            mvpView.onInterestTagResp(0, pos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // A server failure is ignored too, so the view is not told that the tag change
                    // failed.
                    @Override
                    protected void onFailure(ResultResponse response) {

                    }
                });
    }

    //选择标签
    public void onTakeTag(String tagId, final int pos) {
        String userId = MDApplication.getInstance().getUserInfo().user_id;
        String timeStamp = SystemUtils.getTimestamp();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("label_id", tagId);
        paramsMap.put("timestamp", timeStamp);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("device_type", "1");
        String signOrigin = UserUtils.getPostSign(paramsMap);
        String md5Sign = MD5Utils.md5(signOrigin);
        // Signing is identical to onDeleteTag; only the request method and the success code 1
        // differ.
        addSubscription(AppClient.getApiService().onTakeInterestTag(userId, tagId, "YOUR_APP_ID",
                timeStamp, "1", md5Sign),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onInterestTagResp(1, pos);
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
