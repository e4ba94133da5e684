/*
 * Sends the train edit screen's requests to the server. It loads one train's detail, saves a train
 * in garden or meeting form, and fetches a history count for a kindergarten. Each method takes the
 * app id literal, a fresh timestamp and device type "1", builds a signed string and hashes it with
 * MD5Utils.md5. It then hands the API observable to addSubscription with a SubscriberCallBack, and
 * results or errors return through mvpView. Both save methods follow one flow: turn the nested
 * lists into JSON strings, fill a sign map with every sent field, then send those values as
 * positional request arguments.
 */
package com.brameno.mdyjh.presenter.train;

import com.google.gson.Gson;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainCommitResp;
import com.brameno.mdyjh.model.train.TrainCoursePost;
import com.brameno.mdyjh.model.train.TrainDetail;
import com.brameno.mdyjh.model.train.TrainHistoryNum;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainEditView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：活动
 */
public class TrainEditPresenter extends BasePresenter<ITrainEditView> {

    public TrainEditPresenter(ITrainEditView mvpView) {
        super(mvpView);
    }

    /**
     * Loads the detail of one train for the current user's mobile and passes it to
     * onGetTrainDetailResp. A thrown error and a failed result both end in mvpView.onError().
     */
    public void onGetTrainDetail(String training_id) {
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The signature is a plain concatenation, so the order of the parts is part of the digest.
        // For mobile "M", training_id "7" and timestamp "T", the hashed text is "M7", then the app
        // id, then "T1".
        String sign_str = mobile + training_id + "YOUR_APP_ID" +
                timestamp + device_type;

        addSubscription(AppClient.getApiService().onGetTrainDetailForMarket(mobile, training_id,
                "YOUR_APP_ID", timestamp, device_type, MD5Utils.md5(sign_str)), new SubscriberCallBack<TrainDetail>() {
            @Override
            protected void onSuccess(TrainDetail resp) {
                if (mvpView != null) {
                    mvpView.onGetTrainDetailResp(resp);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the view is told, so the base callback's own error
                // handling still takes place.
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            // onFailure receives a ResultResponse rather than a Throwable, but the view is told
            // the same way as for onError and cannot tell the two apart.
            @Override
            protected void onFailure(ResultResponse resp) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Saves a garden-type train. The type argument is sent as training_order_status and is later
     * handed back with the response through onCommitResp. Both mobile and token are read from
     * MDApplication, so a logged-in user is expected.
     */
    public void onCommitGardenTrain(TrainDetail detail, int type) {
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String token = MDApplication.getInstance().getToken();

        String timestamp = SystemUtils.getTimestamp();
        String appid = "YOUR_APP_ID";
        String device_type = "1";

        // The organizer and cooperation lists are sent as JSON array strings. A null or empty list
        // leaves the field as the empty string, not "[]", and that empty value is both signed and
        // sent.
        String znameArr = "";
        if (detail.organizer_list != null && detail.organizer_list.size() > 0) {
            Gson gson = new Gson(); //创建Google Gson对象
            znameArr = gson.toJson(detail.organizer_list);
        }

        String appellationArr = "";
        if (detail.cooperation_list != null && detail.cooperation_list.size() > 0) {
            Gson gson = new Gson(); //创建Google Gson对象
            appellationArr = gson.toJson(detail.cooperation_list);
        }

        // Each course becomes a TrainCoursePost with only course_id and training_course_type set,
        // so two entries in course_list become a two-element list here. course_list must be
        // non-null, since size() is called on it directly.
        List<TrainCoursePost> kidCoursePostList = new ArrayList<>();
        for (int i = 0; i < detail.course_list.size(); i++) {
            TrainCoursePost post = new TrainCoursePost();
            post.course_id = detail.course_list.get(i).id;
            post.training_course_type = detail.course_list.get(i).training_course_type;
            kidCoursePostList.add(post);
        }

        // With no courses, courseArr stays the empty string, the same as the two arrays above.
        String courseArr = "";
        if (kidCoursePostList.size() > 0) {
            Gson gson = new Gson(); //创建Google Gson对象
            courseArr = gson.toJson(kidCoursePostList);
        }
        // Copied into a final local so the anonymous callback below can capture the status.
        final int common_status = type;

        // Every sent value is also put here under its request name, including token and timestamp.
        // UserUtils.getPostSign turns the map into the string that is hashed for the sign
        // argument, so a field added to or dropped from the request has to change here as well.
        // Because this is a HashMap, the order of the puts has no meaning.
        HashMap<String, Object> map_sign = new HashMap<>();
        map_sign.put("title", UserUtils.formatStringToEmpty(detail.title));
        map_sign.put("training_id", detail.id);
        map_sign.put("mobile", mobile);
        map_sign.put("training_order_status", common_status);
        map_sign.put("province_code", UserUtils.formatStringToEmpty(detail.province_code));
        map_sign.put("city_code", UserUtils.formatStringToEmpty(detail.city_code));
        map_sign.put("district_code", UserUtils.formatStringToEmpty(detail.district_code));
        map_sign.put("training_type_big_type", detail.training_type_big_type);
        map_sign.put("kindergarten_id", UserUtils.formatStringToEmpty(detail.kindergarten_id));
        map_sign.put("training_begin_date", UserUtils.formatStringToEmpty(detail.training_begin_date));
        map_sign.put("training_end_date", UserUtils.formatStringToEmpty(detail.training_end_date));
        map_sign.put("address", UserUtils.formatStringToEmpty(detail.address));
        map_sign.put("forecast_people_number", detail.forecast_people_number);
        map_sign.put("forecast_kindergarten_number", detail.forecast_kindergarten_number);
        map_sign.put("training_target", UserUtils.formatStringToEmpty(detail.training_target));
        map_sign.put("forecast_use_kindergarten_number", detail.forecast_use_kindergarten_number);
        map_sign.put("forecast_use_people_number", detail.forecast_use_people_number);
        map_sign.put("forecast_use_kindergarten_name", detail.forecast_use_kindergarten_name);
        map_sign.put("forecast_market_kindergarten_name", detail.forecast_market_kindergarten_name);
        map_sign.put("forecast_market_kindergarten_number", detail.forecast_market_kindergarten_number);
        map_sign.put("forecast_market_people_number", detail.forecast_market_people_number);
        map_sign.put("znameArr", znameArr);
        map_sign.put("courseArr", courseArr);
        map_sign.put("appellationArr", appellationArr);
        map_sign.put("appid", appid);
        map_sign.put("device_type", device_type);
        map_sign.put("token", token);
        map_sign.put("timestamp", timestamp);
        String sign_str = UserUtils.getPostSign(map_sign);

        // The arguments are positional, so their order has to follow onSaveGardenTrain's
        // parameters. The MD5 of sign_str goes last, after appid, device_type, timestamp and
        // token.
        addSubscription(AppClient.getApiService().onSaveGardenTrain(UserUtils.formatString(detail.title),
                detail.id, mobile, common_status, UserUtils.formatString(detail.province_code),
                UserUtils.formatString(detail.city_code), UserUtils.formatString(detail.district_code),
                detail.training_type_big_type, UserUtils.formatString(detail.kindergarten_id),
                UserUtils.formatString(detail.training_begin_date),
                UserUtils.formatString(detail.training_end_date),
                UserUtils.formatString(detail.address),
                detail.forecast_people_number, detail.forecast_kindergarten_number,
                detail.training_target, detail.forecast_use_kindergarten_name,
                detail.forecast_use_kindergarten_number,
                detail.forecast_use_people_number,
                detail.forecast_market_kindergarten_name,
                detail.forecast_market_kindergarten_number,
                detail.forecast_market_people_number,
                UserUtils.formatString(znameArr),
                UserUtils.formatString(courseArr),
                UserUtils.formatString(appellationArr),
                appid, device_type, timestamp, token, MD5Utils.md5(sign_str)), new SubscriberCallBack<TrainCommitResp>() {
                    // On success the view gets the response together with the status it was saved
                    // under.
                    @Override
                    protected void onSuccess(TrainCommitResp resp) {
                        if (mvpView != null) {
                            mvpView.onCommitResp(resp, common_status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    // A failed result is reported to the view exactly like a thrown error.
                    @Override
                    protected void onFailure(ResultResponse resp) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

    /**
     * Saves a meeting-type train in the same way as onCommitGardenTrain, but sends no
     * kindergarten_id or course list. In their place it adds isLive, is_expert, live_reason,
     * is_need_tr and the expert list as wxpertIdArr.
     */
    public void onCommitMeetingTrain(TrainDetail detail, int type) {
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String appid = "YOUR_APP_ID";
        String device_type = "1";

        String znameArr = "";
        if (detail.organizer_list != null && detail.organizer_list.size() > 0) {
            Gson gson = new Gson(); //创建Google Gson对象
            znameArr = gson.toJson(detail.organizer_list);
        }

        String appellationArr = "";
        if (detail.cooperation_list != null && detail.cooperation_list.size() > 0) {
            Gson gson = new Gson(); //创建Google Gson对象
            appellationArr = gson.toJson(detail.cooperation_list);
        }

        // expert_list must be non-null, since size() is called on it directly. An empty list sends
        // wxpertIdArr as the empty string.
        String wxpertIdArr = "";
        if (detail.expert_list.size() > 0) {
            Gson gson = new Gson(); //创建Google Gson对象
            wxpertIdArr = gson.toJson(detail.expert_list);
        }

        final int common_status = type;

        // The keys mirror the request arguments below, including the meeting-only fields, so the
        // signature covers them too.
        HashMap<String, Object> map_sign = new HashMap<>();
        map_sign.put("title", UserUtils.formatStringToEmpty(detail.title));
        map_sign.put("training_id", detail.id);
        map_sign.put("mobile", mobile);
        map_sign.put("training_order_status", common_status);
        map_sign.put("province_code", UserUtils.formatStringToEmpty(detail.province_code));
        map_sign.put("city_code", UserUtils.formatStringToEmpty(detail.city_code));
        map_sign.put("district_code", UserUtils.formatStringToEmpty(detail.district_code));
        map_sign.put("training_type_big_type", detail.training_type_big_type);
        map_sign.put("isLive", detail.isLive);
        map_sign.put("training_begin_date", UserUtils.formatStringToEmpty(detail.training_begin_date));
        map_sign.put("training_end_date", UserUtils.formatStringToEmpty(detail.training_end_date));
        map_sign.put("address", UserUtils.formatStringToEmpty(detail.address));
        map_sign.put("forecast_people_number", detail.forecast_people_number);
        map_sign.put("forecast_kindergarten_number", detail.forecast_kindergarten_number);
        map_sign.put("training_target", UserUtils.formatStringToEmpty(detail.training_target));
        map_sign.put("forecast_use_kindergarten_name", detail.forecast_use_kindergarten_name);
        map_sign.put("forecast_use_kindergarten_number", detail.forecast_use_kindergarten_number);
        map_sign.put("forecast_use_people_number", detail.forecast_use_people_number);
        map_sign.put("forecast_market_kindergarten_name", detail.forecast_market_kindergarten_name);
        map_sign.put("forecast_market_kindergarten_number", detail.forecast_market_kindergarten_number);
        map_sign.put("forecast_market_people_number", detail.forecast_market_people_number);
        map_sign.put("is_expert", detail.is_expert);
        map_sign.put("live_reason", UserUtils.formatStringToEmpty(detail.live_reason));
        map_sign.put("is_need_tr", detail.is_need_tr);
        map_sign.put("wxpertIdArr", wxpertIdArr);
        map_sign.put("znameArr", znameArr);
        map_sign.put("appellationArr", appellationArr);
        map_sign.put("appid", appid);
        map_sign.put("device_type", device_type);
        map_sign.put("token", token);
        map_sign.put("timestamp", timestamp);
        String sign_str = UserUtils.getPostSign(map_sign);

        // The meeting-only values sit at fixed positions: isLive after training_type_big_type, and
        // is_expert, live_reason, is_need_tr and the three array strings after the forecast
        // counts, as onSaveMeetingTrain declares them.
        addSubscription(AppClient.getApiService().onSaveMeetingTrain(UserUtils.formatString(detail.title),
                detail.id, mobile, common_status, UserUtils.formatString(detail.province_code),
                UserUtils.formatString(detail.city_code), UserUtils.formatString(detail.district_code),
                detail.training_type_big_type, detail.isLive,
                UserUtils.formatString(detail.training_begin_date), UserUtils.formatString(detail.training_end_date),
                UserUtils.formatString(detail.address), detail.forecast_people_number,
                detail.forecast_kindergarten_number, detail.training_target,
                detail.forecast_use_kindergarten_name, detail.forecast_use_kindergarten_number,
                detail.forecast_use_people_number, detail.forecast_market_kindergarten_name,
                detail.forecast_market_kindergarten_number, detail.forecast_market_people_number,
                detail.is_expert, UserUtils.formatString(detail.live_reason), detail.is_need_tr,
                UserUtils.formatString(wxpertIdArr), UserUtils.formatString(znameArr),
                UserUtils.formatString(appellationArr), appid, device_type, timestamp, token, MD5Utils.md5(sign_str)), new SubscriberCallBack<TrainCommitResp>() {
                    // Same reply handling as the garden save: the saved status is passed back with
                    // the response.
                    @Override
                    protected void onSuccess(TrainCommitResp resp) {
                        if (mvpView != null) {
                            mvpView.onCommitResp(resp, common_status);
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
     * Fetches a history count for one kindergarten. It reads no user data or token, and signs
     * kindergarten_id + app id + timestamp + device_type.
     */
    public void onGetTrainHistoryNum(String kindergarten_id) {
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        String sign_str = kindergarten_id + "YOUR_APP_ID" + timestamp + device_type;

        addSubscription(AppClient.getApiService().onGetTrainHistoryNum(kindergarten_id,
                "YOUR_APP_ID", timestamp, device_type, MD5Utils.md5(sign_str)), new SubscriberCallBack<TrainHistoryNum>() {
            @Override
            protected void onSuccess(TrainHistoryNum resp) {
                if (mvpView != null) {
                    mvpView.onGetTrainHistoryNumResp(resp);
                }
            }

            // Errors and failures are not passed on, so on any failure the view simply never
            // receives onGetTrainHistoryNumResp.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse resp) {
            }
        });
    }
}
