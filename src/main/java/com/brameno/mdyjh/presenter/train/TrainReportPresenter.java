/*
 * Builds signed requests to the training API for one training record and hands the results to an
 * ITrainReportView. Each public method reads a fresh timestamp and concatenates its request fields
 * with the app id, that timestamp and the device type "1". The MD5 of that string becomes the
 * signature, and the call is registered through addSubscription with a SubscriberCallBack. The two
 * save methods first copy the report into a string map that is used only to compute the signature,
 * then pass the same fields again as separate request arguments. Each callback that reports to the
 * view checks mvpView for null, because the response arrives after the method has returned.
 */
package com.brameno.mdyjh.presenter.train;

import com.google.gson.Gson;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.model.train.TrainGardenAgent;
import com.brameno.mdyjh.model.train.TrainReport;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainReportView;

import java.util.HashMap;
import java.util.List;

/**
 * Declares no fields of its own; the view reference and subscription handling come from
 * BasePresenter.
 */
public class TrainReportPresenter extends BasePresenter<ITrainReportView> {
    public TrainReportPresenter(ITrainReportView iMvpView) {
        super(iMvpView);
    }

    /**
     * Fetches one training's report detail and passes it to onGetTrainDetailResp; a thrown error
     * and a failed result both end in the view's onError.
     */
    public void onGetTrainDetail(String training_id) {
        String str_time = SystemUtils.getTimestamp();
        // The signature input is training id, app id, timestamp and "1" in that order; e.g.
        // training id "42" with timestamp "T" gives "42", then the app id, then "T1". The same
        // str_time must go into this string and into the request, or the hash describes different
        // values than the ones sent.
        String sign = training_id + "YOUR_APP_ID" + str_time + "1";
        // The app id, timestamp and "1" are also sent as plain arguments ahead of the MD5
        // signature, in the same order used to build the string.
        addSubscription(AppClient.getApiService().onGetTrainDetailForTeach(training_id,  "YOUR_APP_ID", str_time, "1", MD5Utils.md5(sign)), new SubscriberCallBack<TrainReport>() {
            @Override
            protected void onSuccess(TrainReport data) {
                if (mvpView != null) {
                    mvpView.onGetTrainDetailResp(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base callback handles the throwable first; only then is the view told.
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse resp) {
                // The ResultResponse is not forwarded; the view gets the same onError as for a
                // thrown error.
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Fetches the sub-type list for a type; parentPosition is never sent to the server but is
     * echoed back to onGetTrainSmallTypeResp so the view can match the reply to the position it
     * asked about. It is final because the anonymous callback captures it.
     */
    public void onGetTrainSmallType(int type, final int parentPosition) {
        String str_time = SystemUtils.getTimestamp();
        // type is an int, so concatenation renders it in decimal: type 3 gives "3", then the app
        // id, the timestamp and "1".
        String sign = type + "YOUR_APP_ID" + str_time + "1";
        addSubscription(AppClient.getApiService().onGetTrainSmallType(type,  "YOUR_APP_ID", str_time, "1", MD5Utils.md5(sign)), new SubscriberCallBack<List<TrainGarden>>() {
            @Override
            protected void onSuccess(List<TrainGarden> data) {
                if (mvpView != null) {
                    mvpView.onGetTrainSmallTypeResp(data, parentPosition);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the base handling runs here; this request never calls the view's onError.
                super.onError(e);
            }

            // Failed results are dropped, so in that case the view receives no callback at all.
            @Override
            protected void onFailure(ResultResponse resp) {

            }
        });
    }

    /**
     * 保存园所培训报告
     *
     * @param isSubmit      以 isTrue 参数上传
     * @param trainInfo     培训信息
     */
    public void onSaveTrainGardenReport(final int isSubmit, TrainReport trainInfo) {
        // The timestamp is read once and used in the map, in the request arguments and so in the
        // signature, keeping all three in agreement.
        String str_time = SystemUtils.getTimestamp();
        // The user's mobile number is both a signed field and the first request argument;
        // getUserInfo() must return a non-null user or this line throws.
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        // This map is only the input to UserUtils.getPostSign. The request below takes its values
        // as separate arguments, so any field added, removed or renamed here needs the matching
        // change in the argument list.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("training_id", trainInfo.training_id);
        // isSubmit is signed as its decimal string under the key "isTrue" but sent as an int; e.g.
        // 1 becomes "1" in the map.
        params.put("isTrue", String.valueOf(isSubmit));

        // Each list is serialized to JSON with Gson; an empty list is signed and sent as an empty
        // string rather than "[]". The list must be non-null, since size() is called on it
        // directly.
        String str_training_course = "";
        if (trainInfo.training_course.size() > 0) {
            str_training_course = new Gson().toJson(trainInfo.training_course);
        }
        params.put("training_course", str_training_course);

        String str_use_course = "";
        if (trainInfo.use_course.size() > 0) {
            str_use_course = new Gson().toJson(trainInfo.use_course);
        }
        params.put("use_course", str_use_course);

        String str_activity_info = "";
        if (trainInfo.activity_info.size() > 0) {
            str_activity_info = new Gson().toJson(trainInfo.activity_info);
        }
        params.put("activity_info", str_activity_info);

        // Text fields pass through UserUtils.formatStringToEmpty before signing, while the request
        // arguments apply UserUtils.formatString to the same fields.
        params.put("contacts_name", UserUtils.formatStringToEmpty(trainInfo.contacts_name));
        // Numeric and flag fields enter the map through String.valueOf, so their decimal form is
        // what gets signed; e.g. a child_number of 25 is signed as "25".
        params.put("bind_machine", String.valueOf(trainInfo.bind_machine));
        params.put("contacts_mobile", UserUtils.formatStringToEmpty(trainInfo.contacts_mobile));
        params.put("kindergarten_name", UserUtils.formatStringToEmpty(trainInfo.kindergarten_name));
        params.put("kindergarten_mobile", UserUtils.formatStringToEmpty(trainInfo.kindergarten_mobile));
        params.put("child_number", String.valueOf(trainInfo.child_number));
        params.put("teacher_number", String.valueOf(trainInfo.teacher_number));
        params.put("class_number", String.valueOf(trainInfo.class_number));

        params.put("training_content", UserUtils.formatStringToEmpty(trainInfo.training_content));
        params.put("train_remark", UserUtils.formatStringToEmpty(trainInfo.train_remark));
        params.put("kindergarten_desc", UserUtils.formatStringToEmpty(trainInfo.kindergarten_desc));
        params.put("kindergarten_type", String.valueOf(trainInfo.kindergarten_type));
        params.put("cooperation_type", String.valueOf(trainInfo.cooperation_type));
        params.put("training_proxy_type", String.valueOf(trainInfo.training_proxy_type));
        params.put("agent_realname", UserUtils.formatStringToEmpty(trainInfo.agent_realname));
        params.put("agent_mobile", UserUtils.formatStringToEmpty(trainInfo.agent_mobile));

        // From here on the keys are the same set that onSaveTrainMeetingReport signs, each flag
        // followed by its reason field.
        params.put("training_main_type", String.valueOf(trainInfo.training_main_type));
        params.put("training_date", UserUtils.formatStringToEmpty(trainInfo.training_date));
        params.put("is_training_no_intention_kindergarten", String.valueOf(trainInfo.is_training_no_intention_kindergarten));
        params.put("training_no_intention_kindergarten_reason", UserUtils.formatStringToEmpty(trainInfo.training_no_intention_kindergarten_reason));
        params.put("is_towards_use_competing_product_kindergarten_training", String.valueOf(trainInfo.is_towards_use_competing_product_kindergarten_training));
        params.put("towards_use_competing_product_kindergarten_training_reason", UserUtils.formatStringToEmpty(trainInfo.towards_use_competing_product_kindergarten_training_reason));
        params.put("meeting_scene_is_show_not_mdedu_product", String.valueOf(trainInfo.meeting_scene_is_show_not_mdedu_product));
        params.put("show_not_mdedu_product_reason", UserUtils.formatStringToEmpty(trainInfo.show_not_mdedu_product_reason));
        params.put("is_greet_packoff", String.valueOf(trainInfo.is_greet_packoff));
        params.put("greet_packoff_reason", UserUtils.formatStringToEmpty(trainInfo.greet_packoff_reason));
        params.put("is_bear_traffic_cost", String.valueOf(trainInfo.is_bear_traffic_cost));
        params.put("bear_traffic_cost_reason", UserUtils.formatStringToEmpty(trainInfo.bear_traffic_cost_reason));
        params.put("accommodations_is_standard", String.valueOf(trainInfo.accommodations_is_standard));
        params.put("accommodations_not_standard_reason", UserUtils.formatStringToEmpty(trainInfo.accommodations_not_standard_reason));

        // The request metadata is part of the signed map as well as being sent as the last three
        // plain arguments before the signature.
        params.put("appid",  "YOUR_APP_ID");
        params.put("timestamp", str_time);
        params.put("device_type", "1");

        // getPostSign derives one string from the whole map; that string is hashed with MD5 and
        // sent as the final argument.
        String signParams = UserUtils.getPostSign(params);
        // Arguments follow the service method's parameter order; swapping two of the same type
        // would still compile but send the wrong values, so keep them aligned with the map above.
        addSubscription(AppClient.getApiService().onSaveTrainGardenReport(mobile, trainInfo.training_id, isSubmit,
                UserUtils.formatString(str_training_course), UserUtils.formatString(str_use_course), UserUtils.formatString(str_activity_info),
                UserUtils.formatString(trainInfo.contacts_name), trainInfo.bind_machine, UserUtils.formatString(trainInfo.contacts_mobile), UserUtils.formatString(trainInfo.kindergarten_name),
                UserUtils.formatString(trainInfo.kindergarten_mobile), trainInfo.child_number, trainInfo.teacher_number, trainInfo.class_number,

                UserUtils.formatString(trainInfo.training_content), UserUtils.formatString(trainInfo.train_remark), UserUtils.formatString(trainInfo.kindergarten_desc),
                trainInfo.kindergarten_type, trainInfo.cooperation_type, trainInfo.training_proxy_type, UserUtils.formatString(trainInfo.agent_realname),
                UserUtils.formatString(trainInfo.agent_mobile),

                trainInfo.training_main_type, UserUtils.formatString(trainInfo.training_date), trainInfo.is_training_no_intention_kindergarten,
                UserUtils.formatString(trainInfo.training_no_intention_kindergarten_reason), trainInfo.is_towards_use_competing_product_kindergarten_training,
                UserUtils.formatString(trainInfo.towards_use_competing_product_kindergarten_training_reason), trainInfo.meeting_scene_is_show_not_mdedu_product,
                UserUtils.formatString(trainInfo.show_not_mdedu_product_reason), trainInfo.is_greet_packoff, UserUtils.formatString(trainInfo.greet_packoff_reason),
                trainInfo.is_bear_traffic_cost, UserUtils.formatString(trainInfo.bear_traffic_cost_reason), trainInfo.accommodations_is_standard,
                UserUtils.formatString(trainInfo.accommodations_not_standard_reason), "YOUR_APP_ID", str_time, "1", MD5Utils.md5(signParams)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null) {
                    // Passes back the isSubmit value the caller gave, so the view can tell which
                    // kind of save finished.
                    mvpView.onSaveTrainGardenReportResp(isSubmit);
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
            protected void onFailure(ResultResponse resp) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * 保存会议培训报告
     *
     * @param isSubmit      以 isTrue 参数上传
     * @param trainInfo     培训信息
     */
    public void onSaveTrainMeetingReport(final int isSubmit, TrainReport trainInfo) {
        // Follows the same flow as the garden report with a smaller field set. The two course
        // lists here are training_course_focus and support_training_course, and the kindergarten,
        // contact and agent fields are left out.
        String str_time = SystemUtils.getTimestamp();
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("training_id", trainInfo.training_id);
        params.put("isTrue", String.valueOf(isSubmit));

        String str_training_course_focus = "";
        // The list must be non-null; an empty list is signed and sent as an empty string.
        if (trainInfo.training_course_focus.size() > 0) {
            str_training_course_focus = new Gson().toJson(trainInfo.training_course_focus);
        }
        params.put("training_course_focus", str_training_course_focus);

        String str_support_training_course = "";
        if (trainInfo.support_training_course.size() > 0) {
            str_support_training_course = new Gson().toJson(trainInfo.support_training_course);
        }
        params.put("support_training_course", str_support_training_course);

        String str_activity_info = "";
        if (trainInfo.activity_info.size() > 0) {
            str_activity_info = new Gson().toJson(trainInfo.activity_info);
        }
        params.put("activity_info", str_activity_info);

        // These keys and their conversions match the trailing block of the garden report, so a
        // change to one shared field usually belongs in both methods.
        params.put("training_content", UserUtils.formatStringToEmpty(trainInfo.training_content));
        params.put("train_remark", UserUtils.formatStringToEmpty(trainInfo.train_remark));
        params.put("training_main_type", String.valueOf(trainInfo.training_main_type));
        params.put("training_date", UserUtils.formatStringToEmpty(trainInfo.training_date));
        params.put("is_training_no_intention_kindergarten", String.valueOf(trainInfo.is_training_no_intention_kindergarten));
        params.put("training_no_intention_kindergarten_reason", UserUtils.formatStringToEmpty(trainInfo.training_no_intention_kindergarten_reason));
        params.put("is_towards_use_competing_product_kindergarten_training", String.valueOf(trainInfo.is_towards_use_competing_product_kindergarten_training));
        params.put("towards_use_competing_product_kindergarten_training_reason", UserUtils.formatStringToEmpty(trainInfo.towards_use_competing_product_kindergarten_training_reason));
        params.put("meeting_scene_is_show_not_mdedu_product", String.valueOf(trainInfo.meeting_scene_is_show_not_mdedu_product));
        params.put("show_not_mdedu_product_reason", UserUtils.formatStringToEmpty(trainInfo.show_not_mdedu_product_reason));
        params.put("is_greet_packoff", String.valueOf(trainInfo.is_greet_packoff));
        params.put("greet_packoff_reason", UserUtils.formatStringToEmpty(trainInfo.greet_packoff_reason));
        params.put("is_bear_traffic_cost", String.valueOf(trainInfo.is_bear_traffic_cost));
        params.put("bear_traffic_cost_reason", UserUtils.formatStringToEmpty(trainInfo.bear_traffic_cost_reason));
        params.put("accommodations_is_standard", String.valueOf(trainInfo.accommodations_is_standard));
        params.put("accommodations_not_standard_reason", UserUtils.formatStringToEmpty(trainInfo.accommodations_not_standard_reason));

        params.put("appid",  "YOUR_APP_ID");
        params.put("timestamp", str_time);
        params.put("device_type", "1");

        String signParams = UserUtils.getPostSign(params);
        // The argument order has to match the service method's parameters and the fields in the
        // map above.
        addSubscription(AppClient.getApiService().onSaveTrainMeetingReport(mobile, trainInfo.training_id, isSubmit,
                UserUtils.formatString(str_training_course_focus), UserUtils.formatString(str_support_training_course), UserUtils.formatString(str_activity_info),

                UserUtils.formatString(trainInfo.training_content), UserUtils.formatString(trainInfo.train_remark), trainInfo.training_main_type,
                UserUtils.formatString(trainInfo.training_date), trainInfo.is_training_no_intention_kindergarten,
                UserUtils.formatString(trainInfo.training_no_intention_kindergarten_reason), trainInfo.is_towards_use_competing_product_kindergarten_training,
                UserUtils.formatString(trainInfo.towards_use_competing_product_kindergarten_training_reason), trainInfo.meeting_scene_is_show_not_mdedu_product,
                UserUtils.formatString(trainInfo.show_not_mdedu_product_reason), trainInfo.is_greet_packoff, UserUtils.formatString(trainInfo.greet_packoff_reason),
                trainInfo.is_bear_traffic_cost, UserUtils.formatString(trainInfo.bear_traffic_cost_reason), trainInfo.accommodations_is_standard,
                UserUtils.formatString(trainInfo.accommodations_not_standard_reason), "YOUR_APP_ID", str_time, "1", MD5Utils.md5(signParams)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null) {
                    // Success reuses the view's onSaveTrainGardenReportResp with isSubmit, so the
                    // view handles both report kinds through one callback.
                    mvpView.onSaveTrainGardenReportResp(isSubmit);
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
            protected void onFailure(ResultResponse resp) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Fetches dealer and agent information for a training and passes it to
     * onGetGardenDealerAgentResp. The signature is built as in onGetTrainDetail, with trainingId
     * first.
     */
    public void getGardenDealerAgent(String trainingId) {
        String str_time = SystemUtils.getTimestamp();
        String sign = trainingId + "YOUR_APP_ID" + str_time + "1";
        addSubscription(AppClient.getApiService().onGetGardenDealerAgent(trainingId, "YOUR_APP_ID", str_time, "1", MD5Utils.md5(sign)), new SubscriberCallBack<TrainGardenAgent>() {
            @Override
            protected void onSuccess(TrainGardenAgent data) {
                if (mvpView != null) {
                    mvpView.onGetGardenDealerAgentResp(data);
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
            protected void onFailure(ResultResponse resp) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }
}
