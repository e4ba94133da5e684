/*
 * Saves a course assignment for a kindergarten. The caller supplies the kindergarten, course,
 * count, school year, term and distributor. The presenter adds the user id, app and system
 * versions, a timestamp and a signature over all of them before sending. Only success reaches the
 * view, through onSaveGardCourseResp, which carries no data.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainGardenCourseAddView;

import java.util.HashMap;

/**
 * 功能：活动
 */
public class TrainGardenCourseAddPresenter extends BasePresenter<ITrainGardenCourseAddView> {

    public TrainGardenCourseAddPresenter(ITrainGardenCourseAddView mvpView) {
        super(mvpView);
    }

    public void onSaveGardCourse(String kindergarten_id, String course_id, int course_number,
                                 String school_year, int term, String distributor_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String device_type = "1";

        // Every sent field goes into the map, including the app and system version strings. The
        // ints course_number and term go in boxed, and getPostSign builds the signed string from
        // the map.
        HashMap<String, Object> map_sign = new HashMap<>();
        map_sign.put("kindergarten_id", kindergarten_id);
        map_sign.put("course_id", course_id);
        map_sign.put("user_id", user_id);
        map_sign.put("course_number", course_number);
        map_sign.put("school_year", school_year);
        map_sign.put("term", term);
        map_sign.put("distributor_id", distributor_id);
        map_sign.put("reg_app_version", reg_app_version);
        map_sign.put("reg_sys_version", reg_sys_version);
        map_sign.put("timestamp", timestamp);
        map_sign.put("appid", "YOUR_APP_ID");
        map_sign.put("device_type", device_type);
        String sign_str = UserUtils.getPostSign(map_sign);

        // The API takes kindergarten_id after course_id and distributor_id before term, which
        // differs from this method's parameter order. The arguments must therefore match
        // onSaveTrainGardenCourse by position.
        addSubscription(AppClient.getApiService().onSaveTrainGardenCourse(user_id,
                course_id, kindergarten_id, course_number, school_year,
                distributor_id, term,
                "YOUR_APP_ID", timestamp, device_type, reg_app_version, reg_sys_version,
                MD5Utils.md5(sign_str)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse resp) {
                if (mvpView != null) {
                    mvpView.onSaveGardCourseResp();
                }
            }

            // Errors and failures go no further than the base onError, so a failed save gives the
            // view no call at all.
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
