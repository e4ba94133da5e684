/*
 * Talks to the live-stream backend for the player screen: it fetches stream info, live status,
 * end-of-stream info and comment counts, pages through comments, posts and deletes comments and
 * sends likes. Each public method reads the current timestamp, app version and system version,
 * often with the user id, and joins the request fields into a signature string. It hashes that
 * string with MD5 and hands the resulting call and a callback to addSubscription. Callbacks pass
 * results to the view in mvpView, checking it for null first. No method relies on another having
 * been called first.
 */
package com.brameno.mdyjh.presenter.live;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CommentCount;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.model.live.LiveEndInfo;
import com.brameno.mdyjh.model.live.LiveInfo;
import com.brameno.mdyjh.model.live.LiveLike;
import com.brameno.mdyjh.model.live.LiveStatus;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.live.ILivePlayerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter bound to an ILivePlayerView; the view goes to the base constructor and is read back
 * through the inherited mvpView field in every callback.
 */
public class LivePlayerPresenter extends BasePresenter<ILivePlayerView> {

    /**
     * Sent as the appid parameter and concatenated into every signature built here, so changing it
     * changes every hash.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Device type code sent with each request and placed in each concatenated signature right
     * after the timestamp.
     */
    private static final String DEVICE_TYPE = "1";

    public LivePlayerPresenter(ILivePlayerView iLivePlayerView) {
        super(iLivePlayerView);
    }

    /**
     * 根据视频id获取视频信息
     */
    public void onGetLiveInfo(final String live_id, final boolean is_reset) {
        // These values are read fresh on each call, so every request carries its own timestamp and
        // its signature changes with it.
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVer = SystemUtils.getSystemVersion();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // Fields are joined with no separator, in the same order the API call receives them; for
        // example, live_id "12" and user_id "7" make the string start "127". Reordering or adding
        // a field here changes the hash.
        String sign =  live_id + user_id + APP_ID + timestamp + DEVICE_TYPE + version + sysVer;

        addSubscription(
                AppClient.getApiService().onGetLiveInfo(
                    live_id, user_id, APP_ID, timestamp, DEVICE_TYPE, version, sysVer, MD5Utils.md5(sign)
                ),
                new SubscriberCallBack<LiveInfo>() {
                    @Override
                    protected void onSuccess(LiveInfo response) {
                        // is_reset is not sent to the server; it is captured and handed back
                        // unchanged so the view knows which kind of load this response answers.
                        if (mvpView != null) {
                            mvpView.onGetLiveInfoResp(response, is_reset);
                        }
                    }

                    // Only the base error handling runs; the view gets no callback when this
                    // request errors.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // A failure response is ignored, so the view hears nothing about it.
                    @Override
                    protected void onFailure(ResultResponse response) {

                    }
                }
        );
    }

    /**
     * 根据视频id获取视频是否在直播
     */
    public void onGetLiveStatus(String netease_cid) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVer = SystemUtils.getSystemVersion();
        // Unlike onGetLiveInfo, no user id is signed or sent; the stream is identified by
        // netease_cid alone.
        String sign =  netease_cid + APP_ID + timestamp + DEVICE_TYPE + version + sysVer;

        addSubscription(
                AppClient.getApiService().onGetLiveStatus(
                    netease_cid, APP_ID, timestamp, DEVICE_TYPE, version, sysVer, MD5Utils.md5(sign)
                ),
                new SubscriberCallBack<LiveStatus>() {
                    @Override
                    protected void onSuccess(LiveStatus response) {
                        if (mvpView != null) {
                            mvpView.onGetLiveStatusResp(response);
                        }
                    }

                    // Errors and failure responses both reach the view as null, so
                    // onGetLiveStatusResp has to treat null as status unknown.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onGetLiveStatusResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onGetLiveStatusResp(null);
                        }
                    }
                }
        );
    }

    /***
     * 根据视频id/页号获取一页评论
     */
    public void onGetLiveComment (String live_id, int pager_number) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // Kept as a String so the same text goes into the signature, and parsed to the int 30 for
        // the request itself, so the two never disagree.
        String mPage_size = "30";
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVer = SystemUtils.getSystemVersion();
        // pager_number is an int, but concatenation renders it as decimal text; with live_id "12",
        // user_id "7" and page 2 the signature begins "127230" before APP_ID is appended.
        String sign =  live_id + user_id + pager_number
                + mPage_size + APP_ID + timestamp + DEVICE_TYPE + version + sysVer;

        addSubscription(
                AppClient.getApiService().onGetLiveComment(
                        live_id, user_id, pager_number, Integer.parseInt(mPage_size), APP_ID, timestamp, DEVICE_TYPE, version, sysVer, MD5Utils.md5(sign)
                ),
                new SubscriberCallBack<List<LiveComment>>() {
                    @Override
                    protected void onSuccess(List<LiveComment> response) {
                        if (mvpView != null) {
                            mvpView.onGetLiveCommentResp(response);
                        }
                    }

                    // Both error paths call the view's generic onError, which
                    // onGetLiveCommentCount also uses, so this callback alone does not tell the
                    // view which request failed.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                }
        );
    }

    /**
     * 发送评论，data不为空时回复该评论
     */
    public void onSendComment(String live_id, final String content, final LiveComment data) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVer = SystemUtils.getSystemVersion();
        // Posting a comment is the only request here that sends and signs the token.
        String token = MDApplication.getInstance().getToken();
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", live_id);
        params.put("user_id", user_id);
        params.put("content", content);

        // pid stays empty for a top-level comment; the signed map gets a pid entry only for a
        // reply, while the request always passes pid through formatStringNull.
        String pid = "";
        if(data != null) {
            pid = data.id;
            params.put("pid", data.id);
        }
        // Key names in this map differ from the argument names of the API call, such as feed_id
        // for live_id and appid for APP_ID.
        params.put("reg_app_version", version);
        params.put("reg_sys_version", sysVer);
        params.put("timestamp", timestamp);
        params.put("appid", APP_ID);
        params.put("device_type", DEVICE_TYPE);
        params.put("token", token);
        // Unlike the concatenated signatures elsewhere, this one comes from UserUtils.getPostSign
        // over the keyed map, and its result is then passed through MD5Utils.md5 for the last
        // argument.
        String sign =  UserUtils.getPostSign(params);

        addSubscription(
                AppClient.getApiService().onSaveLiveComment(
                        live_id, user_id, content, UserUtils.formatStringNull(pid), APP_ID, timestamp, DEVICE_TYPE, version, sysVer, token, MD5Utils.md5(sign)
                ),
                new SubscriberCallBack<LiveComment>() {
                    @Override
                    protected void onSuccess(LiveComment response) {
                        // data and content are captured so the view receives the server's new
                        // comment together with the comment replied to, which is null for a
                        // top-level post, and the text that was sent.
                        if (mvpView != null) {
                            mvpView.onSendCommentResp(response, data, content);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Send errors get only base handling; the view receives no callback.
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {

                    }
                }
        );
    }

    /**
     * 删除评论
     */
    public void onDeleteLiveComment(final int position, String comment_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVer = SystemUtils.getSystemVersion();
        // The comment id goes in under the key "id"; position is not part of the request or the
        // signature.
        Map<String, Object> post = new HashMap<>();
        post.put("id", comment_id);
        post.put("user_id", user_id);
        post.put("reg_app_version", version);
        post.put("reg_sys_version", sysVer);
        post.put("timestamp", timestamp);
        post.put("appid", APP_ID);
        post.put("device_type", DEVICE_TYPE);

        String sign =  UserUtils.getPostSign(post);
        addSubscription(
                AppClient.getApiService().onDeleteLiveComment(
                        comment_id, user_id, APP_ID, timestamp, DEVICE_TYPE, version, sysVer, MD5Utils.md5(sign)
                ),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (mvpView != null) {
                            // position is carried through the closure only to tell the view which
                            // list entry was deleted; the response body itself is not used.
                            mvpView.onDeleteLiveCommentResp(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // A failure response produces no view callback.
                    @Override
                    protected void onFailure(ResultResponse response) {

                    }
                }
        );
    }

    //根据视频id获取评论数
    public void onGetLiveCommentCount(String live_id) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVer = SystemUtils.getSystemVersion();
        // Same field order as the status request, with live_id in the netease_cid slot; no user id
        // is involved.
        String sign =  live_id + APP_ID + timestamp + DEVICE_TYPE  + version + sysVer;

        addSubscription(
                AppClient.getApiService().onGetLiveCommentCount(
                        live_id, APP_ID, timestamp, DEVICE_TYPE, version, sysVer, MD5Utils.md5(sign)
                ),
                new SubscriberCallBack<CommentCount>() {
                    @Override
                    protected void onSuccess(CommentCount response) {
                        if(mvpView != null) {
                            mvpView.onGetLiveCommentCountResp(response);
                        }
                    }

                    // Errors and failures reach the view through the same onError used for comment
                    // paging.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if(mvpView != null) {
                            mvpView.onError();
                        }
                    }
                }
        );
    }

    /**
     * 根据视频id/用户id点赞视频
     */
    public void onSaveLiveLike(String live_id) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVer = SystemUtils.getSystemVersion();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The like is tied to the current user, so user_id is both sent and signed.
        String sign =  live_id + user_id + APP_ID + timestamp + DEVICE_TYPE  + version + sysVer;

        addSubscription(
                AppClient.getApiService().onSaveLiveLike(
                        live_id, user_id, APP_ID, timestamp, DEVICE_TYPE, version, sysVer, MD5Utils.md5(sign)
                ),
                new SubscriberCallBack<LiveLike>() {
                    // All three callbacks leave the view untouched; this presenter shows no result
                    // for a like.
                    @Override
                    protected void onSuccess(LiveLike response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {

                    }
                }
        );
    }

    /**
     * 通过直播状态接口获取直播是否结束
     */
    public void onGetLiveEnd(String netease_cid) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVer = SystemUtils.getSystemVersion();
        String sign =  netease_cid + APP_ID + timestamp + DEVICE_TYPE + version + sysVer;

        // Uses the same status endpoint and the same signature as onGetLiveStatus; only the view
        // callback differs, onGetLiveEndResp instead of onGetLiveStatusResp.
        addSubscription(
                AppClient.getApiService().onGetLiveStatus(
                        netease_cid, APP_ID, timestamp, DEVICE_TYPE, version, sysVer, MD5Utils.md5(sign)
                ),
                new SubscriberCallBack<LiveStatus>() {
                    @Override
                    protected void onSuccess(LiveStatus response) {
                        if (mvpView != null) {
                            mvpView.onGetLiveEndResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in onGetLiveStatus, errors and failures both arrive at the view as
                        // null.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onGetLiveEndResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onGetLiveEndResp(null);
                        }
                    }
                }
        );
    }


    /**
     * 获取直播正常结束页面信息
     */
    public void onGetLiveEndInfo(String feed_id) {
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVer = SystemUtils.getSystemVersion();
        // feed_id takes the first slot of the signature, the place live_id holds in the other
        // requests.
        String sign =  feed_id + APP_ID + timestamp + DEVICE_TYPE + version + sysVer;

        addSubscription(
                AppClient.getApiService().onGetLiveEndInfo(
                        feed_id, APP_ID, timestamp, DEVICE_TYPE, version, sysVer, MD5Utils.md5(sign)
                ),
                new SubscriberCallBack<LiveEndInfo>() {
                    @Override
                    protected void onSuccess(LiveEndInfo response) {
                        if (mvpView != null) {
                            mvpView.onGetLiveEndInfoResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error and failure both deliver null, so the end page has to handle
                        // missing info.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onGetLiveEndInfoResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onGetLiveEndInfoResp(null);
                        }
                    }
                }
        );
    }
}
