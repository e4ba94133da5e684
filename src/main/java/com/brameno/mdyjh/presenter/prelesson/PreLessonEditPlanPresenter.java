/*
 * Loads, saves and searches pre-lesson plans for the edit screen by building signed requests and
 * handing each result back to the attached view. Loading picks the system or user endpoint by
 * source, and both sign the same concatenation of user id, plan id, app id, timestamp, device type
 * "1", app version and system version. Saving puts every field into a map, derives a post
 * signature from it through UserUtils, then sends those same values as separate arguments. Every
 * callback checks that mvpView is non-null, and reports failure or error as a null result, so the
 * view must read null as failure.
 */
package com.brameno.mdyjh.presenter.prelesson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.prelesson.PlanData;
import com.brameno.mdyjh.model.prelesson.TextSearch;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonEditPlanView;

import java.util.HashMap;
import java.util.List;

public class PreLessonEditPlanPresenter extends BasePresenter<IPreLessonEditPlanView> {
    public PreLessonEditPlanPresenter(IPreLessonEditPlanView mvpView) {
        super(mvpView);
    }

    /**
     * 获取预习案详情
     * @param plan_source   数据来源 1系统预习案 2自有预习案
     * @param plan_id       预习案唯一编号
     */
    public void onGetPreLessonPlanData(int plan_source, String plan_id) {
        // Only source 1 goes to the system endpoint; 2 and any other value, such as 0, go to the
        // user endpoint.
        if (plan_source == 1) {
            onGetSystemPlanData(plan_id);
        } else {
            onGetUserPlanData(plan_id);
        }
    }

    /**
     * 获取预习案详情[系统数据]
     * @param plan_id   预习案唯一编号
     */
    private void onGetSystemPlanData(String plan_id) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // The pieces are joined in a fixed order with no separators. Reordering them, or changing
        // a value between here and the call, makes the MD5 differ from the values actually sent.
        String str = user_id + plan_id + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version;
        addSubscription(AppClient.getApiService().onGetPreLessonSystemPlanData(user_id, plan_id, "YOUR_APP_ID", timestamp,
                "1", app_version, sys_version, MD5Utils.md5(str)), new SubscriberCallBack<PlanData>() {
            protected void onSuccess(PlanData data) {
                if (mvpView != null) {
                    mvpView.onGetPreLessonPlanDataResp(data);
                }
            }
            // super.onError runs first; then null is reported as in onFailure, so the view gets
            // exactly one response callback whichever way the request ends.
            public void onError( Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetPreLessonPlanDataResp(null);
                }
            }
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onGetPreLessonPlanDataResp(null);
                }
            }

        });
    }

    /**
     * 获取预习案详情[自有数据]
     * @param plan_id   预习案唯一编号
     */
    private void onGetUserPlanData(String plan_id) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // Same signature recipe as the system load; only the endpoint method differs.
        String str = user_id + plan_id + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version;
        addSubscription(AppClient.getApiService().onGetPreLessonUserPlanData(user_id, plan_id, "YOUR_APP_ID", timestamp,
                "1", app_version, sys_version, MD5Utils.md5(str)), new SubscriberCallBack<PlanData>() {
            protected void onSuccess(PlanData data) {
                if (mvpView != null) {
                    mvpView.onGetPreLessonPlanDataResp(data);
                }
            }
            public void onError( Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetPreLessonPlanDataResp(null);
                }
            }
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onGetPreLessonPlanDataResp(null);
                }
            }

        });
    }

    /**
     * Public entry that delegates unchanged to onModifyPlan.
     */
    public void onSavePlan(PlanData planData, boolean isPreview, int position) {
        onModifyPlan(planData, isPreview, position);
    }

    /**
     * 保存预习案
     * @param planData  保存的预习案内容
     * @param isPreview 保存后是否预览预习案
     * @param position  当前编辑模块下标
     */
    private void onModifyPlan(PlanData planData, boolean isPreview, int position) {
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // The save request carries the login token and includes it in the signed map, which the
        // two load requests do not.
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("plan_id", planData.plan_id);
        // formatStringToEmpty is applied here and again in the request arguments, so the signed
        // value and the sent value are produced the same way.
        map.put("activity_title", UserUtils.formatStringToEmpty(planData.activity_title));
        map.put("activity_target", UserUtils.formatStringToEmpty(planData.activity_target));
        map.put("activity_prepare", UserUtils.formatStringToEmpty(planData.activity_prepare));
        map.put("activity_key_point", UserUtils.formatStringToEmpty(planData.activity_key_point));
        // An empty or null course id becomes "0". This writes into the caller's planData, so the
        // object keeps "0" after the call.
        if (TextUtils.isEmpty(planData.model_course_id)) {
            planData.model_course_id = "0";
        }
        map.put("model_course_id", planData.model_course_id);
        // When step_array is null the empty string is both signed and sent. Otherwise the Gson
        // JSON text is computed once and reused for both, so the two cannot drift apart.
        String step_array = "";
        if (planData.step_array != null) {
            step_array = new Gson().toJson(planData.step_array);
        }
        map.put("step_array", step_array);
        map.put("reg_app_version", app_version);
        map.put("reg_sys_version", sys_version);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("device_type", "1");
        map.put("token", token);
        // The signature covers every map entry. A parameter added to the request must also be
        // added to the map, or the sign will not cover it. The result is hashed again with MD5 at
        // the call below.
        String post_sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onModifyPrelessonPlan(user_id, planData.plan_id,
                UserUtils.formatStringToEmpty(planData.activity_title), UserUtils.formatStringToEmpty(planData.activity_target),
                UserUtils.formatStringToEmpty(planData.activity_prepare), UserUtils.formatStringToEmpty(planData.activity_key_point),
                planData.model_course_id, step_array, timestamp, "YOUR_APP_ID", "1",
                app_version, sys_version, token, MD5Utils.md5(post_sign)), new SubscriberCallBack<PlanData>() {
            // isPreview and position are captured from the arguments and echoed back unchanged, on
            // success and on failure alike. The view can then decide whether to preview and which
            // module was being edited.
            protected void onSuccess(PlanData data) {
                if (mvpView != null) {
                    mvpView.onSavePlanResp(isPreview, data, position);
                }
            }
            public void onError( Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onSavePlanResp(isPreview, null, position);
                }
            }
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onSavePlanResp(isPreview, null, position);
                }
            }

        });
    }

    /**
     * 操作文字检索
     * @param handle_type   操作类型
     * @param text  检索关键词
     */
    public void onGetPlanSearchResult(final int handle_type, String text) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // handle_type is appended as decimal text. For example, user "u1", type 2 and text "abc"
        // begin the string as "u12abc", followed by the app id and the rest.
        String str = user_id + handle_type + text + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version;
        addSubscription(AppClient.getApiService().onGetPlanSearchResult(user_id, handle_type, text, "YOUR_APP_ID",
                timestamp, "1", app_version, sys_version, MD5Utils.md5(str)), new SubscriberCallBack<List<TextSearch>>() {
            // handle_type is passed back with the list so the view can tell which kind of search
            // the result belongs to.
            protected void onSuccess(List<TextSearch> list) {
                if (mvpView != null) {
                    mvpView.onGetPlanSearchResult(handle_type, list);
                }
            }
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onGetPlanSearchResult(handle_type, null);
                }
            }
            public void onError( Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetPlanSearchResult(handle_type, null);
                }
            }

        });
    }
}
