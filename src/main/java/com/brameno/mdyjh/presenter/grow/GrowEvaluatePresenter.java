/*
 * Loads and changes a child's growth evaluations through the API service and the Qiniu upload
 * task. The list, detail and share requests sign an MD5 of their values joined in order, while
 * onUploadRes signs UserUtils.getPostSign over a map. Adding pictures takes two calls in order:
 * onGetUpdateToken uploads the local files and writes each returned address into its GrowImage,
 * then onUploadRes sends those addresses. Sharing, and an upload answer with no body, both end in
 * onGetGrowEvaluateDetails, so the view gets a fresh evaluation through
 * onGetGrowEvaluateDetailsResp.
 */
package com.brameno.mdyjh.presenter.grow;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.grow.GrowEvaluateDetails;
import com.brameno.mdyjh.model.grow.GrowEvaluateList;
import com.brameno.mdyjh.model.grow.GrowImage;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.grow.IGrowEvaluateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * A child's monthly growth evaluations: the list, one evaluation, sharing it with the parents and
 * adding pictures to it (Qiniu first, then the addresses).
 */
public class GrowEvaluatePresenter extends BasePresenter<IGrowEvaluateView> {

    public GrowEvaluatePresenter(IGrowEvaluateView mvpView) {
        super(mvpView);
    }

    public void onGetGrowEvaluateList(String child_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int version_code = SystemUtils.getVersionCode();
        // child_id alone selects the list and follows the user id directly: "u" + "c7" gives "uc7"
        // before the app id, the timestamp and the versions.
        final String sourceStr = user_id + child_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + version_code;
        addSubscription(AppClient.getApiService().onGetGrowEvaluateList(user_id, child_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, version_code, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<GrowEvaluateList>>() {
                    @Override
                    protected void onSuccess(List<GrowEvaluateList> response) {
                        if (mvpView != null) mvpView.onGetGrowEvaluateListResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onGetGrowEvaluateListResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onGetGrowEvaluateListResp(null);
                    }
                });
    }

    public void onGetGrowEvaluateDetails(String eval_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int version_code = SystemUtils.getVersionCode();
        // This has the same layout as the list signature, with eval_id in place of child_id.
        final String sourceStr = user_id + eval_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + version_code;
        addSubscription(AppClient.getApiService().onGetGrowEvaluateDetails(user_id, eval_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, version_code, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<GrowEvaluateDetails>() {
                    @Override
                    protected void onSuccess(GrowEvaluateDetails response) {
                        if (mvpView != null) mvpView.onGetGrowEvaluateDetailsResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Error and failure both reach the view as null details. The share and
                        // upload paths reuse this method, so they show the same null when a reload
                        // fails.
                        if (mvpView != null) mvpView.onGetGrowEvaluateDetailsResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onGetGrowEvaluateDetailsResp(null);
                    }
                });
    }

    /**
     * Marks the evaluation as shared; once the server has it, the evaluation is loaded again to show
     * the new state.
     */
    public void onShareGrowEvaluate(final String eval_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int version_code = SystemUtils.getVersionCode();
        final String sourceStr = user_id + eval_id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + version_code;
        addSubscription(AppClient.getApiService().onGetShareGrowEvaluate(user_id, eval_id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, version_code, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        // The share response is ignored. A second request fetches the evaluation
                        // and reports to the view through onGetGrowEvaluateDetailsResp, so a share
                        // costs two round trips.
                        onGetGrowEvaluateDetails(eval_id);
                    }

                    // Failure responses do nothing and there is no onError override. A failed
                    // share therefore leaves the view unchanged, beyond SubscriberCallBack's own
                    // handling.
                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    public void onGetUpdateToken(final List<GrowImage> images) {
        // paths keeps the order of images, which the loop in onNext relies on to pair each address
        // with its image.
        List<String> paths = new ArrayList<>();
        for (GrowImage image : images) {
            paths.add(image.path);
        }
        // A plain rx Subscriber is used rather than SubscriberCallBack, so only the onError below
        // handles a failed upload, and it reports null to the view.
        addSubscription(QiNiuUploadTask.upload(paths, "yjh/android/grow", null), new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mvpView != null) mvpView.onUploadResTaskResp(null);
            }

            @Override
            public void onNext(List<String> urls) {
                // Writes urls.get(i) into images.get(i), so the address list must have an entry
                // for every image, in path order: three images with addresses [a, b, c] get a, b
                // and c. The caller's GrowImage objects are changed in place, and the same list
                // goes to the view.
                for (int i = 0; i < images.size(); i++) {
                    images.get(i).image_url = urls.get(i);
                }
                if (mvpView != null) mvpView.onUploadResTaskResp(images);
            }
        });
    }

    /**
     * Saves the uploaded pictures to the evaluation; the server answers with the evaluation as it
     * now stands.
     */
    public void onUploadRes(String eval_id, String child_id, List<GrowImage> images) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        // Reads image_url as onGetUpdateToken left it; images that never went through that upload
        // carry whatever image_url they had.
        List<String> urls = new ArrayList<>();
        for (GrowImage image : images) {
            urls.add(image.image_url);
        }
        // TextUtils.join gives one comma-separated string: ["x.jpg", "y.jpg"] becomes
        // "x.jpg,y.jpg", and an empty list gives an empty string.
        final String image_urls = TextUtils.join(",", urls);

        // The map repeats every value sent, including image_urls, and only feeds
        // UserUtils.getPostSign for the signature. Keep it in step with the call's arguments.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("eval_id", eval_id);
        params.put("child_id", child_id);
        params.put("image_urls", image_urls);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("reg_app_version", reg_app_version);
        params.put("reg_sys_version", reg_sys_version);
        params.put("token", token);
        addSubscription(AppClient.getApiService().onUploadGrowEvaluateRes(user_id, eval_id, child_id, image_urls,
                timestamp, "YOUR_APP_ID", "1", reg_app_version, reg_sys_version, token, MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<GrowEvaluateDetails>() {
                    @Override
                    protected void onSuccess(GrowEvaluateDetails response) {
                        // The early return also skips the reload, so no detail request is made
                        // when no view is attached.
                        if (mvpView == null) return;
                        // When the server returns no evaluation body, the details are fetched
                        // again with eval_id instead of leaving the view without data.
                        if (response == null) {
                            onGetGrowEvaluateDetails(eval_id);
                        } else {
                            mvpView.onGetGrowEvaluateDetailsResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }
}
