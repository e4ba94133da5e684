/*
 * Loads, saves and creates pre-lesson plans and plan details for one view, and reports results
 * through IPlanDetailsView callbacks. The public entry points only choose an endpoint (system or
 * user, create or modify), and private helpers build and send each request through the shared API
 * service. Read calls are signed by MD5-hashing their arguments joined in a fixed order. Write
 * calls put every sent field in a map, turn it into a string with UserUtils.getPostSign, and
 * MD5-hash that string. Every request is registered with addSubscription, and each callback that
 * touches the view checks mvpView for null first.
 */
package com.brameno.mdyjh.presenter.prelesson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.PreLessonData;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPlanDetailsView;

import java.util.HashMap;

/**
 * Typed to IPlanDetailsView, so mvpView from BasePresenter exposes the details and plan callbacks
 * used below.
 */
public class PlanDetailsPresenter extends BasePresenter<IPlanDetailsView> {
    public PlanDetailsPresenter(IPlanDetailsView mvpView) {
        super(mvpView);
    }

    /**
     * Only model_type 1 goes to the system endpoint; any other value, including 0 or negatives,
     * goes to the user endpoint. Both branches answer through onGetPreLessonDetailsResp.
     */
    public void onGetPreLessonDetails(int model_type, String plan_id) {
        if (model_type == 1) {
            onGetSysPreLessonDetails(plan_id);
        } else {
            onGetUserPreLessonDetails(plan_id);
        }
    }

    /**
     * Fetches details from the user endpoint and hands the result, or null on any error or
     * failure, to onGetPreLessonDetailsResp.
     */
    private void onGetUserPreLessonDetails(String plan_id) {
        // Timestamp, versions and user id are read once per request, so the signature and the sent
        // fields come from the same values.
        String timestamp = SystemUtils.getTimestamp();
        // getUserInfo() is dereferenced with no null check, so this needs user info to be present
        // before it is called.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();

        // The signature input is the request arguments joined in the order they are passed to the
        // service, with no separators; user "7", plan "12" and timestamp T give "712" + app id + T
        // + "1" + app version + system version. Reordering or dropping a part changes the hash.
        String stringBuilder = user_id +
                plan_id +
                "YOUR_APP_ID" +
                timestamp +
                "1" +
                app_version +
                sys_version;
        String sign = MD5Utils.md5(stringBuilder);

        // addSubscription lets the base presenter hold the request, and the callbacks reach the
        // view only while mvpView is non-null.
        addSubscription(AppClient.getApiService().onGetUserPreLessonDetails(user_id, plan_id, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, sign),
                new SubscriberCallBack<PreLessonData>() {
                    @Override
                    protected void onSuccess(PreLessonData response) {
                        if (null != mvpView) {
                            mvpView.onGetPreLessonDetailsResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base callback's own error handling
                        // happens before the view gets null.
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onGetPreLessonDetailsResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onGetPreLessonDetailsResp(null);
                        }
                    }
                });
    }

    /**
     * Same as the user variant but against the system endpoint, with an identical signature layout
     * and callbacks.
     */
    private void onGetSysPreLessonDetails(String plan_id) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();

        String stringBuilder = user_id +
                plan_id +
                "YOUR_APP_ID" +
                timestamp +
                "1" +
                app_version +
                sys_version;
        String sign = MD5Utils.md5(stringBuilder);

        addSubscription(AppClient.getApiService().onGetSysPreLessonDetails(user_id, plan_id, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, sign),
                new SubscriberCallBack<PreLessonData>() {
                    @Override
                    protected void onSuccess(PreLessonData response) {
                        if (null != mvpView) {
                            mvpView.onGetPreLessonDetailsResp(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onGetPreLessonDetailsResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onGetPreLessonDetailsResp(null);
                        }
                    }
                });
    }

    /**
     * Sends the details as a saved plan; the view hears back only when the request succeeds.
     */
    public void onSavePrelessonDetails(PreLessonData item) {
        // A null item skips the request and reports completion at once, so the view's save
        // callback fires with nothing sent.
        if (null == item) {
            mvpView.onSavePrelessonDetailsResp();
            return;
        }

        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // Unlike the read calls, writes carry the session token, and the token is part of the
        // signed map.
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // Each sent field is also put in this map under its parameter name, so getPostSign builds
        // the signature from the same values; a field sent in the request but missing from the map
        // cannot be part of the signature.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", user_id);
        paramsMap.put("plan_id",item.plan_id);
        paramsMap.put("age_type", item.age_type);
        paramsMap.put("cover_img_url", item.cover_img_url);
        // plan_type is fixed at 1 both here and in the request argument.
        paramsMap.put("plan_type", 1);
        paramsMap.put("subject_id", item.subject_id);
        paramsMap.put("semester_type", item.semester_type);
        paramsMap.put("reg_app_version", app_version);
        paramsMap.put("reg_sys_version", sys_version);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("device_type", "1");
        paramsMap.put("token", token);
        // The string from getPostSign is passed through MD5Utils.md5 at the call below before it
        // is sent.
        String sign = UserUtils.getPostSign(paramsMap);
        addSubscription(AppClient.getApiService().onSavePrelessonDetails(user_id, item.plan_id, item.subject_id,item.age_type,item.semester_type,
                UserUtils.formatStringToEmpty(item.cover_img_url),1,timestamp,
                "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(sign)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse data) {
                        if (null != mvpView) {
                            mvpView.onSavePrelessonDetailsResp();
                        }
                    }

                    // Neither errors nor failures give the view any callback, so the view is not
                    // told that a save failed.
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
     * Same dispatch rule as onGetPreLessonDetails: model_type 1 is the system plan and anything
     * else the user plan. The activity_id is passed on as the plan_id.
     */
    public void onGetPreLessonPlanData(int model_type, String activity_id) {
        if (model_type == 1) {
            onGetSystemPlanData(activity_id);
        } else {
            onGetUserPlanData(activity_id);
        }
    }

    /**
     * Loads the system plan, signing its arguments in the same order as the detail requests.
     */
    private void onGetSystemPlanData(String plan_id) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();

        String stringBuilder = user_id +
                plan_id +
                "YOUR_APP_ID" +
                timestamp +
                "1" +
                app_version +
                sys_version;
        String sign = MD5Utils.md5(stringBuilder);

        addSubscription(AppClient.getApiService().onGetPreLessonSystemPlanData(user_id, plan_id, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, sign),
                new SubscriberCallBack<PlanData>() {
                    @Override
                    protected void onSuccess(PlanData response) {
                        if (null != mvpView) {
                            mvpView.onGetPreLessonPlanDataResp(response);
                        }
                    }

                    // Errors and failures reach the view as a null PlanData.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onGetPreLessonPlanDataResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onGetPreLessonPlanDataResp(null);
                        }
                    }
                });
    }

    /**
     * User counterpart of onGetSystemPlanData, using the same signature layout and the same way of
     * reporting results.
     */
    private void onGetUserPlanData(String plan_id) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();

        String stringBuilder = user_id +
                plan_id +
                "YOUR_APP_ID" +
                timestamp +
                "1" +
                app_version +
                sys_version;
        String sign = MD5Utils.md5(stringBuilder);

        addSubscription(AppClient.getApiService().onGetPreLessonUserPlanData(user_id, plan_id, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, sign),
                new SubscriberCallBack<PlanData>() {
                    @Override
                    protected void onSuccess(PlanData response) {
                        if (null != mvpView) {
                            mvpView.onGetPreLessonPlanDataResp(response);
                        }
                    }

                    // As in the system variant, a failed load reaches the view as a null
                    // PlanData.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onGetPreLessonPlanDataResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onGetPreLessonPlanDataResp(null);
                        }
                    }
                });
    }

    /**
     * A null or empty plan_id is treated as a new plan and created; any other value modifies that
     * plan. Both paths answer through onSavePlanResp.
     */
    public void onSavePlan(String plan_id, PlanData planData) {
        if (TextUtils.isEmpty(plan_id)) {
            onNewPlan(planData);
        } else {
            onModifyPlan(plan_id, planData);
        }
    }

    /**
     * Creates a plan; the server's PlanData, or null on error or failure, goes to onSavePlanResp.
     */
    private void onNewPlan(PlanData planData) {
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", user_id);
        // Text fields go through formatStringToEmpty both in the map and in the request, so the
        // signed values match the sent ones.
        paramsMap.put("activity_title", UserUtils.formatStringToEmpty(planData.activity_title));
        paramsMap.put("activity_target", UserUtils.formatStringToEmpty(planData.activity_target));
        paramsMap.put("activity_prepare", UserUtils.formatStringToEmpty(planData.activity_prepare));
        paramsMap.put("activity_key_point", UserUtils.formatStringToEmpty(planData.activity_key_point));
        // model_course_id joins the signed map only when it is non-empty, while the request always
        // receives formatStringNull of it.
        if (!TextUtils.isEmpty(planData.model_course_id))
            paramsMap.put("model_course_id", planData.model_course_id);

        // step_array is sent as a Gson JSON string, or as an empty string when planData.step_array
        // is null; the same string is signed and sent.
        String step_array = "";
        if (null != planData.step_array) {
            step_array = new Gson().toJson(planData.step_array);
        }
        paramsMap.put("step_array", step_array);
        paramsMap.put("reg_app_version", app_version);
        paramsMap.put("reg_sys_version", sys_version);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("device_type", "1");
        paramsMap.put("token", token);
        String sign = UserUtils.getPostSign(paramsMap);
        // The request's argument order is fixed by the service method; the signature does not
        // depend on that order, since it is built from the map alone.
        addSubscription(AppClient.getApiService().onSavePrelessonPlan(user_id, UserUtils.formatStringToEmpty(planData.activity_title),
                UserUtils.formatStringToEmpty(planData.activity_target), UserUtils.formatStringToEmpty(planData.activity_prepare),
                UserUtils.formatStringToEmpty(planData.activity_key_point), UserUtils.formatStringNull(planData.model_course_id), step_array, timestamp,
                "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(sign)),
                new SubscriberCallBack<PlanData>() {
                    @Override
                    protected void onSuccess(PlanData data) {
                        if (null != mvpView) {
                            mvpView.onSavePlanResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onSavePlanResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onSavePlanResp(null);
                        }
                    }
                });
    }

    /**
     * Modifies the plan with the given id; it also writes into planData, so the caller's object
     * can change.
     */
    private void onModifyPlan(String plan_id, PlanData planData) {
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", user_id);
        paramsMap.put("plan_id", plan_id);
        paramsMap.put("activity_title", UserUtils.formatStringToEmpty(planData.activity_title));
        paramsMap.put("activity_target", UserUtils.formatStringToEmpty(planData.activity_target));
        paramsMap.put("activity_prepare", UserUtils.formatStringToEmpty(planData.activity_prepare));
        paramsMap.put("activity_key_point", UserUtils.formatStringToEmpty(planData.activity_key_point));
        // A null or empty model_course_id is replaced by "0" on the caller's planData itself, so
        // the map and the request always carry a value, and the change stays on that object after
        // the call.
        if (TextUtils.isEmpty(planData.model_course_id)) {
            planData.model_course_id = "0";
        }
        paramsMap.put("model_course_id", planData.model_course_id);

        String step_array = "";
        if (null != planData.step_array) {
            // Serialised the same way as in onNewPlan, with an empty string when step_array is
            // null.
            step_array = new Gson().toJson(planData.step_array);
        }
        paramsMap.put("step_array", step_array);
        paramsMap.put("reg_app_version", app_version);
        paramsMap.put("reg_sys_version", sys_version);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("device_type", "1");
        paramsMap.put("token", token);
        String sign = UserUtils.getPostSign(paramsMap);
        addSubscription(AppClient.getApiService().onModifyPrelessonPlan(user_id, plan_id,
                UserUtils.formatStringToEmpty(planData.activity_title), UserUtils.formatStringToEmpty(planData.activity_target),
                UserUtils.formatStringToEmpty(planData.activity_prepare), UserUtils.formatStringToEmpty(planData.activity_key_point), planData.model_course_id,
                step_array, timestamp, "YOUR_APP_ID", "1", app_version, sys_version, token, MD5Utils.md5(sign)),
                new SubscriberCallBack<PlanData>() {
                    @Override
                    protected void onSuccess(PlanData data) {
                        // Create and modify share onSavePlanResp, so the callback alone does not
                        // show which path ran.
                        if (null != mvpView) {
                            mvpView.onSavePlanResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors and failures report null, as in onNewPlan.
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onSavePlanResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onSavePlanResp(null);
                        }
                    }
                });
    }
}
