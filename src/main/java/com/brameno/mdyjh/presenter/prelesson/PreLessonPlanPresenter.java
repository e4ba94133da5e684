/*
 * Fetches lesson-plan data from the API service and passes each answer to the view held in
 * mvpView, checking first that the view is still set. Every request reads the user id, a fresh
 * timestamp and the app and system versions. It signs them with MD5 and hands the observable and a
 * callback to addSubscription. GET-style calls sign a fixed-order concatenation of fields, while
 * the two saving calls sign a parameter map through UserUtils.getPostSign and also send the login
 * token. The two plan-list queries share PlanListCallBack, so templates, own plans and
 * age-filtered templates all arrive through one view method.
 */
package com.brameno.mdyjh.presenter.prelesson;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.prelesson.PreLessonCover;
import com.brameno.mdyjh.model.prelesson.PreLessonData;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.model.prelesson.PreLessonSubject;
import com.brameno.mdyjh.model.prelesson.UserPlanData;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.presenter.QiNiuUploadTask;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonPlanView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Lesson plans: the template and own plan lists (10 a page), templates by age, covers, subjects, a
 * plan's basics, creating and updating them, and uploading a cover of one's own.
 */
public class PreLessonPlanPresenter extends BasePresenter<IPreLessonPlanView> {

    public PreLessonPlanPresenter(IPreLessonPlanView mvpView) {
        super(mvpView);
    }

    /**
     * @param type 1 系统模板 2 我的方案
     */
    public void onGetPreLessonPlan(int type, String key_word, int page_number) {
        // The timestamp is read once, so the signed string and the request carry the same value.
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String app_version = SystemUtils.getAppVersion();
        final String sys_version = SystemUtils.getSystemVersion();
        // The page size is part of the signed string as well as the request, so changing it
        // changes both.
        final int page_size = 10;
        // The sign joins user_id, page_size, page_number, the app id, timestamp, device type "1"
        // and both versions, in that order. For user "7" on page 2 the string begins "7102".
        // key_word is not signed.
        final String sign = MD5Utils.md5(user_id + page_size + page_number + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version);
        // key_word passes through formatStringNull only after the sign is built, so its value
        // never affects the sign.
        key_word = UserUtils.formatStringNull(key_word);
        // Only type 1 selects the template endpoint. Any other value, not just 2, lists the user's
        // own plans.
        Observable<ResultResponse<List<PreLessonPlan>>> observable = type == 1
                ? AppClient.getApiService().onGetPreLessonSysPlan(user_id, key_word, page_size, page_number,
                "YOUR_APP_ID", timestamp, "1", app_version, sys_version, sign)
                : AppClient.getApiService().onGetMyPreLessonPlan(user_id, key_word, page_size, page_number,
                "YOUR_APP_ID", timestamp, "1", app_version, sys_version, sign);
        // Results go to PlanListCallBack, the same callback the age-filtered query uses.
        addSubscription(observable, new PlanListCallBack());
    }

    /**
     * Lists templates filtered by the age, semester and subject held in data. The results reach
     * the same onGetPreLessonPlanResp as onGetPreLessonPlan, so the view cannot tell the two
     * queries apart by callback.
     */
    public void onGetPreLessonSysPlanByAge(PreLessonData data, String key_word, int page_number) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String app_version = SystemUtils.getAppVersion();
        final String sys_version = SystemUtils.getSystemVersion();
        final int page_size = 10;
        // The numeric types are turned into strings and sent as strings. In the sign, age 3,
        // semester 1 and subject "5" give a string starting with "315" and then the user id.
        final String age_type = String.valueOf(data.age_type);
        final String semester_type = String.valueOf(data.semester_type);
        final String sign = MD5Utils.md5(age_type + semester_type + data.subject_id + user_id + page_size + page_number
                + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version);
        // As in onGetPreLessonPlan, key_word is sent but not signed.
        addSubscription(AppClient.getApiService().onGetPreLessonSysPlanByAge(age_type, semester_type, data.subject_id,
                user_id, UserUtils.formatStringNull(key_word), page_size, page_number, "YOUR_APP_ID", timestamp, "1",
                app_version, sys_version, sign), new PlanListCallBack());
    }

    /**
     * Shared list callback. A success passes the list on, while a transport error and a server
     * failure both become the same argument-less onError, so the view gets no detail about the
     * cause.
     */
    private class PlanListCallBack extends SubscriberCallBack<List<PreLessonPlan>> {
        @Override
        protected void onSuccess(List<PreLessonPlan> data) {
            if (mvpView != null) mvpView.onGetPreLessonPlanResp(data);
        }

        @Override
        public void onError(Throwable e) {
            // The base handling runs before the view is told.
            super.onError(e);
            if (mvpView != null) mvpView.onError();
        }

        @Override
        protected void onFailure(ResultResponse result) {
            if (mvpView != null) mvpView.onError();
        }
    }

    /**
     * Loads the cover choices. A server failure delivers null to the same response method, so the
     * view must treat null as failure. onError is not overridden, so transport errors get only
     * SubscriberCallBack's own handling.
     */
    public void onGetPreLessonCover() {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String app_version = SystemUtils.getAppVersion();
        final String sys_version = SystemUtils.getSystemVersion();
        // Only the user id and the fixed request fields are signed.
        final String sign = MD5Utils.md5(user_id + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version);
        addSubscription(AppClient.getApiService().onGetPreLessonCover(user_id, "YOUR_APP_ID", timestamp, "1",
                app_version, sys_version, sign), new SubscriberCallBack<List<PreLessonCover>>() {
            @Override
            protected void onSuccess(List<PreLessonCover> data) {
                if (mvpView != null) mvpView.onGetPreLessonCoverResp(data);
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) mvpView.onGetPreLessonCoverResp(null);
            }
        });
    }

    /**
     * Loads the subject list in the same way as the covers, with null on failure and no onError
     * override.
     */
    public void onGetPreLessonSubject() {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String app_version = SystemUtils.getAppVersion();
        final String sys_version = SystemUtils.getSystemVersion();
        final String sign = MD5Utils.md5(user_id + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version);
        addSubscription(AppClient.getApiService().onGetPreLessonSubject(user_id, "YOUR_APP_ID", timestamp, "1",
                app_version, sys_version, sign), new SubscriberCallBack<List<PreLessonSubject>>() {
            @Override
            protected void onSuccess(List<PreLessonSubject> data) {
                if (mvpView != null) mvpView.onGetPreLessonSubjectResp(data);
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) mvpView.onGetPreLessonSubjectResp(null);
            }
        });
    }

    /**
     * @param type 1 系统模板（plan_id 为模板id） 其他 用户方案
     */
    public void onGetPreLessonDetails(int type, String plan_id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String app_version = SystemUtils.getAppVersion();
        final String sys_version = SystemUtils.getSystemVersion();
        // plan_id follows the user id in the sign, and this same sign is used for both endpoints.
        final String sign = MD5Utils.md5(user_id + plan_id + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version);
        Observable<ResultResponse<PreLessonData>> observable = type == 1
                ? AppClient.getApiService().onGetSysPreLessonDetails(user_id, plan_id, "YOUR_APP_ID", timestamp, "1",
                app_version, sys_version, sign)
                : AppClient.getApiService().onGetUserPreLessonDetails(user_id, plan_id, "YOUR_APP_ID", timestamp, "1",
                app_version, sys_version, sign);
        // Both detail endpoints answer with a PreLessonData, so one callback serves both.
        addSubscription(observable, new SubscriberCallBack<PreLessonData>() {
            @Override
            protected void onSuccess(PreLessonData data) {
                if (mvpView != null) mvpView.onGetPreLessonDetailsResp(data);
            }

            @Override
            protected void onFailure(ResultResponse result) {
                // A failure reaches the view as null in the details callback rather than through
                // onError.
                if (mvpView != null) mvpView.onGetPreLessonDetailsResp(null);
            }
        });
    }

    /**
     * Creates the user's plan from its basics, on the template sys_plan_id or, when it is empty,
     * without one.
     */
    public void onSaveUserPlanBasics(String sys_plan_id, PreLessonData data) {
        // The token is read only by the two saving methods, where it is both sent and included in
        // the map used for the sign.
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String app_version = SystemUtils.getAppVersion();
        final String sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        // The cover address is formatted once, and the same value goes into the map and the
        // request, so the sign covers exactly what is sent.
        final String cover_img_url = UserUtils.formatStringToEmpty(data.cover_img_url);
        // The map repeats the posted fields so that getPostSign can build the signed string from
        // them.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        // sys_plan_id enters the map only when present. This matches the no-template endpoint,
        // which does not send it.
        if (!TextUtils.isEmpty(sys_plan_id)) {
            params.put("sys_plan_id", sys_plan_id);
        }
        params.put("subject_id", data.subject_id);
        params.put("age_type", data.age_type);
        params.put("semester_type", data.semester_type);
        params.put("cover_img_url", cover_img_url);
        // plan_type is fixed at 1 here and as the literal 1 in both calls below, so a change must
        // be made in all three places.
        params.put("plan_type", 1);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("token", token);
        final String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        // An empty or null sys_plan_id selects the endpoint without a template; otherwise the plan
        // is created from that template.
        Observable<ResultResponse<UserPlanData>> observable = TextUtils.isEmpty(sys_plan_id)
                ? AppClient.getApiService().onSaveUserPlanBasicsNoTemp(user_id, data.subject_id, data.age_type,
                data.semester_type, cover_img_url, 1, timestamp, "YOUR_APP_ID", "1", app_version, sys_version, token, sign)
                : AppClient.getApiService().onSaveUserPlanBasics(user_id, sys_plan_id, data.subject_id, data.age_type,
                data.semester_type, cover_img_url, 1, timestamp, "YOUR_APP_ID", "1", app_version, sys_version, token, sign);
        addSubscription(observable, new SubscriberCallBack<UserPlanData>() {
            @Override
            protected void onSuccess(UserPlanData response) {
                if (mvpView == null) return;
                // A success with no data is reported as an error, not as a saved plan.
                if (response == null) {
                    mvpView.onError();
                } else {
                    mvpView.onSaveUserPlanBasicsResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) mvpView.onError();
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) mvpView.onError();
            }
        });
    }

    /**
     * Saves the edited basics of the existing plan plan_id. The map is signed with getPostSign,
     * and the response carries no data the view uses.
     */
    public void onSavePrelessonDetails(String plan_id, PreLessonData data) {
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String timestamp = SystemUtils.getTimestamp();
        final String app_version = SystemUtils.getAppVersion();
        final String sys_version = SystemUtils.getSystemVersion();
        final String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("plan_id", plan_id);
        params.put("age_type", data.age_type);
        params.put("cover_img_url", data.cover_img_url);
        params.put("plan_type", 1);
        params.put("subject_id", data.subject_id);
        params.put("semester_type", data.semester_type);
        params.put("reg_app_version", app_version);
        params.put("reg_sys_version", sys_version);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);
        addSubscription(AppClient.getApiService().onSavePrelessonDetails(user_id, plan_id, data.subject_id, data.age_type,
                data.semester_type, UserUtils.formatStringToEmpty(data.cover_img_url), 1, timestamp,
                "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        // The view is told only that the save succeeded; it gets no data back.
                        if (mvpView != null) mvpView.onSavePrelessonDetailsResp();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse result) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * Uploads one local image through QiNiuUploadTask into the "yjh/android/lesson" prefix and
     * returns its address to the view.
     */
    public void onUploadCoverImage(String path) {
        addSubscription(QiNiuUploadTask.upload(Collections.singletonList(path), "yjh/android/lesson", null),
                new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An upload error goes to the general onError, with no path or detail.
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    public void onNext(List<String> urls) {
                        // One path was uploaded, so the first address is the cover. onCompleted is
                        // empty, and all handling happens here.
                        if (mvpView != null) mvpView.onUploadCoverImageResp(urls.get(0));
                    }
                });
    }
}
