/*
 * Backs the expert hall live view: it loads the hall info, loads comments, posts a comment, and
 * requests a ZFBOrder or a WeiXinPay order. Every request is signed by hashing a string of its
 * fields with MD5Utils.md5. The two loads concatenate fields in a fixed order, while sendComment
 * and the two order requests put the posted fields in a HashMap and let UserUtils.getPostSign
 * build the string. The seq_no field is the only shared state: comment loads read and update it,
 * and a successful post also updates it. The info and comment loads report nothing to the view on
 * failure.
 */
package com.brameno.mdyjh.presenter.expert;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CommentStamp;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.WeiXinPay;
import com.brameno.mdyjh.model.ZFBOrder;
import com.brameno.mdyjh.model.expert.ExpertHall;
import com.brameno.mdyjh.model.expert.ExpertHallComment;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertHallLiveView;

import java.util.HashMap;
import java.util.List;

public class ExpertHallLivePresenter extends BasePresenter<IExpertHallLiveView> {
    /**
     * Starts empty, so the first getExpertHallComment signs and sends an empty seq_no. Afterwards
     * it holds the seq_no of the last comment loaded or of the CommentStamp from the last post,
     * whichever callback ran most recently. A load that returns an empty list leaves it unchanged.
     */
    private String seq_no = "";
    public ExpertHallLivePresenter(IExpertHallLiveView mvpView) {
        super(mvpView);
    }
    /**
     * user_id, mobile and token are sent as read, without UserUtils.formatString. The signing
     * string joins user_id, mobile, app id, timestamp, sign and token in the same order they are
     * sent.
     */
    public void getExpertHallInfo(){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String sign = "1";
        String preMd5Parm = user_id
                + mobile
                + "YOUR_APP_ID"
                + timestamp
                + sign
                + token;
        addSubscription(AppClient.getApiService().onGetExpertHallInfo(
                user_id,
                mobile,
                "YOUR_APP_ID",
                timestamp,
                sign,
                token,
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<ExpertHall>() {
            @Override
            protected void onSuccess(ExpertHall expertHall) {
                if(mvpView != null) {
                    mvpView.onGetExpertHallInfoResp(expertHall);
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
     * sort_type is appended as its decimal text. For example, user "7", an empty seq_no and
     * sort_type 2 give "72", followed by the app id, timestamp, sign and token. seq_no is read
     * when the call is made, so two calls issued before the first response both send the same
     * value.
     */
    public void getExpertHallComment(int sort_type){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String sign = "1";
        String preMd5Parm = user_id
                + seq_no
                + sort_type
                + "YOUR_APP_ID"
                + timestamp
                + sign
                + token;
        addSubscription(AppClient.getApiService().onGetExpertHallComment(
                user_id,
                UserUtils.formatString(seq_no),
                sort_type,
                "YOUR_APP_ID",
                timestamp,
                sign,
                token,
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<List<ExpertHallComment>>() {
            @Override
            protected void onSuccess(List<ExpertHallComment> expertHallComments) {
                // The size check avoids get(-1) on an empty page. When the list is empty, seq_no
                // keeps its old value and the next call sends the same one again.
                if(expertHallComments.size() > 0){
                    seq_no = expertHallComments.get(expertHallComments.size() -1).seq_no;
                }
                if(mvpView != null) {
                    mvpView.onGetExpertHallCommentResp(expertHallComments);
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
     * The map holds the same values as the arguments sent, plus device_type "1".
     * UserUtils.getPostSign turns it into the signing string, and MD5Utils.md5 then hashes that
     * string; a field added to the request must also be added here or the hash will not cover it.
     */
    public void sendComment(String comment){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("content", comment);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("token", token);
        map.put("device_type", "1");
        String preMd5Parm = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onSaveExpertHallLiveComment(
                user_id,
                comment,
                "YOUR_APP_ID",
                timestamp,
                "1",
                token,
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<CommentStamp>() {
            @Override
            protected void onSuccess(CommentStamp commentStamp) {
                // After a successful post, seq_no is replaced by the value in the returned
                // CommentStamp. The next getExpertHallComment therefore starts from that value
                // rather than from the last comment loaded.
                seq_no = commentStamp.seq_no;
                if(mvpView != null) {
                    mvpView.onSendCommentResp();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) {
                    mvpView.onSendError();
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if(mvpView != null) {
                    mvpView.onSendError();
                }
            }
        });
    }

    /**
     * Builds exactly the same map as getWXOrder, with the mobile number under the key user_mobile.
     * Only the API method and the result type differ.
     */
    public void getZFBOrder(){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("user_mobile", mobile);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("token", token);
        map.put("device_type", "1");
        String preMd5Parm = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onGetZFBOrder(
                user_id,
                mobile,
                "YOUR_APP_ID",
                timestamp,
                "1",
                token,
                MD5Utils.md5(preMd5Parm)), new SubscriberCallBack<ZFBOrder>() {
            @Override
            protected void onSuccess(ZFBOrder zfbOrder) {
                if(mvpView != null) {
                    mvpView.onGetZFBOrderResp(zfbOrder);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if(mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }
        });
    }

    public void getWXOrder(){
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("user_mobile", mobile);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("token", token);
        map.put("device_type", "1");
        String preMd5Parm = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onGetWXOrder(
                user_id,
                mobile,
                "YOUR_APP_ID",
                timestamp,
                "1",
                token,
                MD5Utils.md5((preMd5Parm))), new SubscriberCallBack<WeiXinPay>() {
            @Override
            protected void onSuccess(WeiXinPay weiXinPay) {
                if(mvpView != null) {
                    mvpView.onGetWXOrderResp(weiXinPay);
                }
            }

            // Both order requests send thrown errors and failed responses to the same
            // onGetOrderError, so the view cannot tell which order type or which kind of failure
            // it is handling.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if(mvpView != null) {
                    mvpView.onGetOrderError();
                }
            }
        });
    }
}
