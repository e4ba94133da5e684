/*
 * Presenter for the training detail screen, which loads a training's details, its channels and its
 * comments, and lets the user post, delete and approve comments. Each method reads the token
 * and/or user_id from the MDApplication singleton and takes a fresh timestamp. It builds a sign
 * source, either by concatenating values or with UserUtils.getPostSign over a map, and passes the
 * values plus their MD5 to the AppClient API call. addSubscription ties that call to a
 * SubscriberCallBack, which forwards the result to a matching mvpView callback. The presenter
 * keeps no state of its own beyond the view held by BasePresenter.
 */
package com.brameno.mdyjh.presenter.mytrain;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.MyTrainDetails;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.train.TrainChannel;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.mytrain.IMyTrainDetailNewView;

import java.util.HashMap;
import java.util.List;

public class MyTrainDetailNewPresenter extends BasePresenter<IMyTrainDetailNewView> {

    public MyTrainDetailNewPresenter(IMyTrainDetailNewView mvpView) {
        super(mvpView);
    }

    // 网络请求 -- 获取培训内容
    public void onGetMyTrainDetails(String train_id ) {
        // The sign source joins train id, the app id literal, timestamp, device type "1" and token
        // in this order. The same values go to onGetMyTrainDetails, with the MD5 of the source as
        // the last argument, so a change to one must be made to the other.
        String token = MDApplication.getInstance().getToken();
        String timeStamp = SystemUtils.getTimestamp();
        String source = train_id + "YOUR_APP_ID" + timeStamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetMyTrainDetails( train_id,  "YOUR_APP_ID",  timeStamp,  "1",  token, MD5Utils.md5(source)),
                new SubscriberCallBack<MyTrainDetails>() {
                    @Override
                    protected void onSuccess(MyTrainDetails response) {
                        // Every view call in this presenter is guarded by a null check on mvpView,
                        // so when the view is null the response is dropped.
                        if( mvpView != null){
                            mvpView.onGetMyTrainDetailsResp( response );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A thrown error (onError) and a failed result (onFailure) both end in the
                        // same parameterless mvpView.onError(), so the view cannot tell them
                        // apart.
                        if( mvpView != null ) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null ) {
                            mvpView.onError();
                        }
                    }
                });
    }

    public void onGetMyTrainChannel( String train_id ){
        String token = MDApplication.getInstance().getToken();
        String timeStamp = SystemUtils.getTimestamp();
        // user_id is read from getUserInfo() with no null check, so this needs user info to be
        // present.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // Unlike the details request, this source starts with user_id and includes
        // SystemUtils.getVersionCode(), which is also sent as its own argument. For example, user
        // "7" and train "3" give a source beginning "73" followed by the version code.
        String source = user_id + train_id + SystemUtils.getVersionCode() +
                "YOUR_APP_ID" + timeStamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetMyTrainChannel( user_id, train_id, SystemUtils.getVersionCode(), "YOUR_APP_ID",
                timeStamp, "1", token, MD5Utils.md5( source )),
                new SubscriberCallBack<List<TrainChannel>>() {
                    @Override
                    protected void onSuccess(List<TrainChannel> response) {
                        if( mvpView != null){
                            mvpView.onGetMyTrainChannelResp( response );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null ) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null ) {
                            mvpView.onError();
                        }
                    }
                });
    }

    // 网络请求 -- 用户评论
    public void onSendComment( String train_id, String content, LiveComment data) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timeStamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // Here the sign comes from a map through UserUtils.getPostSign rather than from
        // concatenation. The map holds the same values that are passed to onSaveTrainComment,
        // under the key names set below.
        HashMap<String, Object> map = new HashMap<>();
        String token = MDApplication.getInstance().getToken();
        map.put("training_id", train_id);
        map.put("user_id", user_id);
        map.put("content", content);
        // For a top-level comment (data null), pid stays empty and is left out of the map. It is
        // still passed through UserUtils.formatStringNull as the parent argument. For a reply, pid
        // is the id of the comment being answered.
        String pid = "";
        if( data != null ){
            map.put("pid", data.id);
            pid = data.id;
        }

        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timeStamp);
        map.put("appid",  "YOUR_APP_ID" );
        map.put("device_type", "1" );
        map.put("token", token);

        String source = UserUtils.getPostSign( map );
        addSubscription( AppClient.getApiService().onSaveTrainComment( train_id, user_id, content, UserUtils.formatStringNull( pid ), "YOUR_APP_ID", timeStamp, "1",
                reg_app_version, reg_sys_version, token, MD5Utils.md5( source ) ), new SubscriberCallBack<LiveComment>() {
            @Override
            protected void onSuccess(LiveComment response) {
                // The view gets the new comment back together with the original data and content,
                // so it can place a reply under its parent. Errors run only the base handling and
                // failures are ignored, so a failed send gives the view no callback.
                if( mvpView != null ) mvpView.onSendCommentResp( response, data, content );
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse response) { }
        });
    }

    /**
     * position is not sent to the server. The callback keeps it and echoes it to
     * onDeleteCommentResp, so the view knows which row to remove.
     */
    public void onDeleteLiveComment( int position, String comment_id ) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timeStamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", comment_id);
        map.put("user_id", user_id);
        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timeStamp);
        map.put("appid",  "YOUR_APP_ID" );
        map.put("device_type", "1" );

        String source = UserUtils.getPostSign( map );
        addSubscription( AppClient.getApiService().onDeleteTrainComment( comment_id, user_id, "YOUR_APP_ID", timeStamp, "1",
                reg_app_version, reg_sys_version, MD5Utils.md5( source ) ), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                // Only success reaches the view here; errors and failures leave the list
                // unchanged.
                if( mvpView != null ) mvpView.onDeleteCommentResp( position );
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

    public void onGetCommentList( String train_id ) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timeStamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The source is a plain concatenation of train id, user id, app id literal, timestamp,
        // "1", app version and system version. No token is part of this request.
        String source = train_id + user_id + "YOUR_APP_ID" + timeStamp + "1" + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTrainComment( train_id, user_id, "YOUR_APP_ID", timeStamp, "1", reg_app_version, reg_sys_version, MD5Utils.md5( source ) ),
                new SubscriberCallBack<List<LiveComment>>() {
                    @Override
                    protected void onSuccess(List<LiveComment> response) {
                        if( mvpView != null) mvpView.onGetCommentListResp( response );
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if( mvpView != null ) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if( mvpView != null ) mvpView.onError();
                    }
                });
    }

    /**
     * As in onDeleteLiveComment, position travels only through the callback, here to
     * onCommentApproveResp. The request itself is keyed by user, training and comment ids.
     */
    public void onFollowApprove(int position, String trainId, String comment_id) {
        String timeStamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("training_id", trainId);
        map.put("comment_id", comment_id);
        map.put("reg_app_version", reg_app_version);
        map.put("reg_sys_version", reg_sys_version);
        map.put("timestamp", timeStamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");
        map.put("token", token);
        // The map includes the token, and the same token is passed to onTrainFollowApprove just
        // before the MD5 of this map-derived source.
        String source = UserUtils.getPostSign(map);

        addSubscription(AppClient.getApiService().onTrainFollowApprove(user_id, trainId, comment_id, "YOUR_APP_ID", timeStamp, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(source) ),
                new SubscriberCallBack<Approve>() {
                    @Override
                    protected void onSuccess(Approve response) {
                        if( mvpView != null )
                            mvpView.onCommentApproveResp( position, response );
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
