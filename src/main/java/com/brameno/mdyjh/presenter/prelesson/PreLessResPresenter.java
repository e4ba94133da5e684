/*
 * Loads pages of pre-lesson resources for one subject, either from the public endpoint or from the
 * "mine" endpoint, and passes them to IPreLessResView. The public entry point only chooses the
 * endpoint. Both private loaders build the same signature, an MD5 of their arguments joined in
 * order with no separators, and report errors and failures through the view's onError.
 */
package com.brameno.mdyjh.presenter.prelesson;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.prelesson.PreLessonRes;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessResView;

import java.util.List;

public class PreLessResPresenter extends BasePresenter<IPreLessResView> {
    public PreLessResPresenter(IPreLessResView mvpView) {
        super(mvpView);
    }

    /**
     * is_public true selects the public endpoint and false selects the mine endpoint; subject_id
     * and pageNumber pass through unchanged.
     */
    public void onGetPreLessonRes(boolean is_public, int subject_id, int pageNumber) {
        if (is_public) {
            onGetPreLessonResPublic(subject_id, pageNumber);
        } else {
            onGetPreLessonResMine(subject_id, pageNumber);
        }
    }

    private void onGetPreLessonResPublic(int subject_id, int pageNumber) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();

        // The page size appears here as the text "10" and in the request as the int 10, so the two
        // must change together. With page 1 and subject 3 the input reads user_id + "10" + "1" +
        // "3" + app id + timestamp + "1" + versions.
        String stringBuilder = user_id +
                "10" +
                pageNumber +
                subject_id +
                "YOUR_APP_ID" +
                timestamp +
                "1" +
                app_version +
                sys_version;
        String sign = MD5Utils.md5(stringBuilder);

        // The second argument is sent as null and is not part of the signature.
        addSubscription(AppClient.getApiService().onGetPreLessonResPublic(user_id, null, 10, pageNumber, subject_id, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, sign),
                new SubscriberCallBack<List<PreLessonRes>>() {
                    @Override
                    protected void onSuccess(List<PreLessonRes> response) {
                        if (null != mvpView) {
                            mvpView.onGetPreLessonResResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load calls onError and never calls the result callback with
                        // null.
                        if (null != mvpView) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) mvpView.onError();
                    }
                });
    }

    /**
     * Same request shape and signature as the public loader, sent to the mine endpoint.
     */
    private void onGetPreLessonResMine(int subject_id, int pageNumber) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();

        String stringBuilder = user_id +
                "10" +
                pageNumber +
                subject_id +
                "YOUR_APP_ID" +
                timestamp +
                "1" +
                app_version +
                sys_version;
        String sign = MD5Utils.md5(stringBuilder);

        addSubscription(AppClient.getApiService().onGetPreLessonResMine(user_id, null, 10, pageNumber, subject_id, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, sign),
                new SubscriberCallBack<List<PreLessonRes>>() {
                    @Override
                    protected void onSuccess(List<PreLessonRes> response) {
                        // Success passes the list straight to the same view callback the public
                        // loader uses.
                        if (null != mvpView) mvpView.onGetPreLessonResResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) mvpView.onError();
                    }
                });
    }
}
