/*
 * Loads and changes topic data for the topic home screen: banners, paged topic lists, delete,
 * report and the topic dialog. Each method reads the user id, token, timestamp and app and system
 * versions. It builds a signature either by concatenating request fields in a fixed order or
 * through UserUtils.getPostSign, hashes it with MD5, and subscribes to the matching API call
 * through addSubscription. Results go back to the view if it is still attached. Failures reach the
 * view differently per method: banner and dialog requests report null, list requests call onError,
 * and delete and report send the view nothing.
 */
package com.brameno.mdyjh.presenter.topic;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Approve;
import com.brameno.mdyjh.model.HomeBanner;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.topic.TopicDialogBean;
import com.brameno.mdyjh.model.topic.TopicHome;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.ITopicHomeView;

import java.util.HashMap;
import java.util.List;

public class TopicHomePresenter extends BasePresenter<ITopicHomeView> {

    public TopicHomePresenter(ITopicHomeView mvpView) {
        super(mvpView);
    }

    /**
     * Requests the banner list and passes it to the view; any error or failure is delivered as a
     * null list.
     */
    public void onGetTopicBanner() {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();

        // Field order in the signature here is user id, app id, timestamp, device type, versions,
        // then token; the list methods below put the token before the versions, so each method's
        // order must stay as written.
        final String sign = user_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + token;
        addSubscription(AppClient.getApiService().onGetTopicBanner(user_id, "YOUR_APP_ID",
                timestamp, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)),
                new SubscriberCallBack<List<HomeBanner>>() {
                    @Override
                    protected void onSuccess(List<HomeBanner> responseBody) {
                        if (mvpView != null) {
                            mvpView.onGetTopicBannerResp(responseBody);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onGetTopicBannerResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onGetTopicBannerResp(null);
                        }
                    }
                });
    }

    /**
     * Routes by list type: 1 and 2 share one endpoint that receives the type, 3 loads followed
     * topics and 4 loads joined ones. Any other value makes no request and sends no callback.
     */
    public void onGetTopicResList(int type, int pageNum) {
        if (type == 1 || type == 2) {
            onGetTopicNormalResList(type, pageNum);
        } else if (type == 3) {
            onGetTopicFollowResList(pageNum);
        } else if (type == 4) {
            onGetTopicJoinResList(pageNum);
        }
    }

    /**
     * Requests one page of the type 1 or 2 topic list; the page size is fixed at 10.
     */
    public void onGetTopicNormalResList(int type, int pageNum) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_sys_version = SystemUtils.getSystemVersion();
        String reg_app_version = SystemUtils.getAppVersion();
        int pageSize = 10;

        // Because the left operand is a String, the ints are appended as decimal text, e.g. user
        // "42", type 1, page 2, size 10 begins "421210".
        final String sign = user_id + type + pageNum + pageSize + "YOUR_APP_ID" + timestamp + "1"
                + token + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTopicResList(user_id, type, pageNum, pageSize,
                "YOUR_APP_ID", timestamp, "1", token, reg_app_version, reg_sys_version, MD5Utils.md5(sign)),
                new SubscriberCallBack<List<TopicHome>>() {
                    @Override
                    protected void onSuccess(List<TopicHome> responseBody) {
                        if (mvpView != null) {
                            mvpView.onGetTopicResResp(responseBody);
                        }
                    }

                    // Both failure paths call onError, so the view cannot tell a network error
                    // from a server-side failure.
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
                });
    }

    /**
     * Same request shape as the normal list but without a type, and the type is also left out of
     * the signature.
     */
    public void onGetTopicFollowResList(int pageNum) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_sys_version = SystemUtils.getSystemVersion();
        String reg_app_version = SystemUtils.getAppVersion();
        int pageSize = 10;

        // Signature omits the type, so it differs from the normal list's only by that field.
        final String sign = user_id + pageNum + pageSize + "YOUR_APP_ID" + timestamp + "1"
                + token + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTopicFollowResList(user_id, pageNum, pageSize,
                "YOUR_APP_ID", timestamp, "1", token, reg_app_version, reg_sys_version, MD5Utils.md5(sign)),
                new SubscriberCallBack<List<TopicHome>>() {
                    @Override
                    protected void onSuccess(List<TopicHome> responseBody) {
                        if (mvpView != null) {
                            mvpView.onGetTopicResResp(responseBody);
                        }
                    }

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
                });
    }

    /**
     * Loads a page of joined topics; request, signature layout and callbacks match the
     * followed-topics method.
     */
    public void onGetTopicJoinResList(int pageNum) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_sys_version = SystemUtils.getSystemVersion();
        String reg_app_version = SystemUtils.getAppVersion();
        int pageSize = 10;

        final String sign = user_id + pageNum + pageSize + "YOUR_APP_ID" + timestamp + "1"
                + token + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onGetTopicJoinResList(user_id, pageNum, pageSize,
                "YOUR_APP_ID", timestamp, "1", token, reg_app_version, reg_sys_version, MD5Utils.md5(sign)),
                new SubscriberCallBack<List<TopicHome>>() {
                    @Override
                    protected void onSuccess(List<TopicHome> responseBody) {
                        if (mvpView != null) {
                            mvpView.onGetTopicResResp(responseBody);
                        }
                    }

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
                });
    }

    /**
     * Deletes the topic with this id; position is never sent to the server and is only handed back
     * so the view can update that row.
     */
    public void onDeleteTopic(String id, int position) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_sys_version = SystemUtils.getSystemVersion();
        String reg_app_version = SystemUtils.getAppVersion();

        // Only the topic id is added between the user id and the app id in this signature.
        final String sign = user_id + id + "YOUR_APP_ID" + timestamp + "1" + token
                + reg_app_version + reg_sys_version;
        addSubscription(AppClient.getApiService().onDeleteTopic(user_id, id, "YOUR_APP_ID", timestamp,
                "1", token, reg_app_version, reg_sys_version, MD5Utils.md5(sign)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse responseBody) {
                        if (mvpView != null) {
                            mvpView.onDeleteTopicResp(position);
                        }
                    }

                    // Errors go only to the base class handler and server failures are ignored, so
                    // the view receives no callback unless the delete succeeds.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    /**
     * 举报动态评论等
     *
     * @param id   动态id，评论id
     * @param type 举报类型
     */
    public void onReport(String id, int type) {
        // Fields are final but are used only within this method's map and request.
        final String timestamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();

        // Signed through a parameter map rather than by concatenation; the id is stored under
        // "resource_id" and type as an Integer.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("resource_id", id);
        params.put("type", type);
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        final String sign = UserUtils.getPostSign(params);
        // The same values go into the request arguments as into the signed map, in a different
        // order.
        addSubscription(AppClient.getApiService().onTopicReport(user_id, id, type, "YOUR_APP_ID",
                timestamp, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)),
                new SubscriberCallBack<Approve>() {
                    @Override
                    protected void onSuccess(Approve responseBody) {
                        if (mvpView != null) {
                            mvpView.onReportResp();
                        }
                    }

                    // As with delete, a failed report reaches neither the view nor any retry.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    /**
     * Loads the dialog content for one topic and passes it to the view.
     */
    public void onGetTopicDialog(String id) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String reg_sys_version = SystemUtils.getSystemVersion();
        String reg_app_version = SystemUtils.getAppVersion();
        int type = 1;       //1、话题;

        // The fixed type is appended between the user id and the topic id.
        final String sign = user_id + type + id + "YOUR_APP_ID" + timestamp + "1" + reg_app_version
                + reg_sys_version + token;
        addSubscription(AppClient.getApiService().onGetTopicDialog(user_id, type, id, "YOUR_APP_ID",
                timestamp, "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(sign)),
                new SubscriberCallBack<TopicDialogBean>() {
                    @Override
                    protected void onSuccess(TopicDialogBean responseBody) {
                        if (mvpView != null) {
                            mvpView.onGetTopicDialogResp(responseBody);
                        }
                    }

                    // Errors and failures both reach the view as a null dialog, matching the
                    // banner method's convention.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onGetTopicDialogResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onGetTopicDialogResp(null);
                        }
                    }
                });
    }
}
