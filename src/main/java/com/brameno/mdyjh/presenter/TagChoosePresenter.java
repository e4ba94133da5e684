/*
 * Fetches the list of selectable tags for the current user and submits the chosen tag ids. Both
 * requests build a signature string, hash it with MD5Utils.md5 and register the call through
 * addSubscription. When mvpView is non-null, the tag list goes to the view through
 * onGetTagListResp. The two methods sign differently: onGetTagList joins fields in a fixed order
 * by hand, while onCommitFun fills a key/value map and lets UserUtils.getPostSign produce the
 * string. Errors and failed responses are not passed to the view by these callbacks.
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
import com.brameno.mdyjh.view.ITagChooseView;

import java.util.HashMap;
import java.util.List;

public class TagChoosePresenter extends BasePresenter<ITagChooseView> {
    public TagChoosePresenter(ITagChooseView mvpView) {
        super(mvpView);
    }

    public void onGetTagList() {
        String token = "YOUR_APP_ID";
        String deviceType = "1";
        String timestamp = SystemUtils.getTimestamp();

        // user_token is the session token from the application; it is signed last and also sent as
        // its own field.
        String user_token = MDApplication.getInstance().getToken();

        String user_id = MDApplication.getInstance().getUserInfo().user_id;

        // Sign order is user id, app id, timestamp, device type, user token, joined without
        // separators; for user "42" the string begins "42" followed straight by the app id.
        StringBuilder sign = new StringBuilder(user_id);
        sign.append(token);
        sign.append(timestamp);
        sign.append(deviceType);
        sign.append(user_token);

        String postSign = sign.toString();

        addSubscription(AppClient.getApiService().onGetTagList(user_id, token, timestamp, deviceType, user_token, MD5Utils.md5(postSign)),
                new SubscriberCallBack<List<FunTag>>() {
                    @Override
                    protected void onSuccess(List<FunTag> funTags) {
                        if (mvpView != null) {
                            mvpView.onGetTagListResp(funTags);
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
     * label_ids is passed through unchanged as one string, both into the signed map and into the
     * request.
     */
    public void onCommitFun(String label_ids) {
        String token = "YOUR_APP_ID";
        String deviceType = "1";
        String timestamp = SystemUtils.getTimestamp();

        String user_id = MDApplication.getInstance().getUserInfo().user_id;

        // The map keys name each field for UserUtils.getPostSign; the user token is not among them
        // and is not sent by this call.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("label_ids", label_ids);
        params.put("timestamp", timestamp);
        params.put("appid", token);
        params.put("device_type", deviceType);
        String postSign = UserUtils.getPostSign(params);

        // The map is used only to build the signature; the request still takes every field as a
        // separate argument, with the hash last.
        addSubscription(AppClient.getApiService().onCommitFun(user_id, label_ids, token, timestamp, deviceType, MD5Utils.md5(postSign)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse preVisitor) {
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
