/*
 * Loads video lists for plans through the shared API service, either as one keyword-filtered page
 * or as a random selection, and hands them to IPlanVideoListView. Both requests are signed by
 * MD5-hashing their arguments joined in order with no separators. The paged list reports errors
 * and failures through the view's onError, while the random list reports them as a null list
 * through the result callback.
 */
package com.brameno.mdyjh.presenter.prelesson;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.prelesson.PlanVideo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPlanVideoListView;

import java.util.List;

public class PlanVideoListPresenter extends BasePresenter<IPlanVideoListView> {

    public PlanVideoListPresenter(IPlanVideoListView mvpView) {
        super(mvpView);
    }

    /**
     * pageNumber goes into both the signature and the request unchanged, and the page size is
     * fixed at 10.
     */
    public void onGetPlanVideoList(String keyword, int pageNumber) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();

        int num = 10;
        // Numbers are appended as text after the String, not added: keyword "math" and page 2 give
        // user_id + "math" + "10" + "2", so the middle reads "math102". The signed keyword passes
        // through formatStringToEmpty while the sent one passes through formatStringNull.
        String stringBuilder = user_id +
                UserUtils.formatStringToEmpty(keyword) +
                num +
                pageNumber +
                "YOUR_APP_ID" +
                timestamp +
                "1" +
                app_version +
                sys_version;
        String sign = MD5Utils.md5(stringBuilder);

        addSubscription(AppClient.getApiService().onGetPlanVideoList(user_id, UserUtils.formatStringNull(keyword), num, pageNumber, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, sign),
                new SubscriberCallBack<List<PlanVideo>>() {
                    @Override
                    protected void onSuccess(List<PlanVideo> response) {
                        if (null != mvpView) mvpView.onGetPlanVideoListResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors and failures use the view's general onError instead of an empty
                        // or null list.
                        if (null != mvpView) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) mvpView.onError();
                    }
                });
    }

    /**
     * Fetches a random set of videos for the keyword, which is used as given in both the signature
     * and the request, with no formatting.
     */
    public void onGetPlanVideoRandomList(String keyword) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();

        String stringBuilder = user_id +
                keyword +
                "YOUR_APP_ID" +
                timestamp +
                "1" +
                app_version +
                sys_version;
        String sign = MD5Utils.md5(stringBuilder);

        addSubscription(AppClient.getApiService().onGetPlanVideoRandomList(user_id, keyword, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, sign),
                new SubscriberCallBack<List<PlanVideo>>() {
                    @Override
                    protected void onSuccess(List<PlanVideo> response) {
                        if (null != mvpView) mvpView.onGetPlanVideoListResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Here an error reaches the view as a null list through the same callback
                        // used for success.
                        if (null != mvpView) mvpView.onGetPlanVideoListResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) mvpView.onGetPlanVideoListResp(null);
                    }
                });
    }
}
