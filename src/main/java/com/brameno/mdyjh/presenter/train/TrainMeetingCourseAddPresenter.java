/*
 * Saves a course choice for a kindergarten under a training. Unlike the query presenters, it signs
 * through UserUtils.getPostSign over a map of every posted field. It then passes the MD5Utils.md5
 * result along with the same values as separate request arguments. The view only learns that the
 * save succeeded.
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
import com.brameno.mdyjh.view.train.ITrainMeetingCourseAddView;

import java.util.HashMap;
import java.util.Map;

public class TrainMeetingCourseAddPresenter extends BasePresenter<ITrainMeetingCourseAddView> {
    public TrainMeetingCourseAddPresenter(ITrainMeetingCourseAddView mvpView) {
        super(mvpView);
    }

    public void onSaveGardCourse(String train_id, String kindergarten_id, String course_id, int course_number,
                                 String school_year, int term, String distributor_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // The map is used only to compute the signature. Its keys are the names the signing helper
        // sees, and course_number and term go in as boxed Integers.
        Map<String, Object> map = new HashMap<>();
        map.put("kindergarten_id", kindergarten_id);
        map.put("course_id", course_id);
        map.put("user_id", user_id);
        map.put("course_number", course_number);
        map.put("school_year", school_year);
        map.put("term", term);
        // The train_id parameter is signed under the key "training_id", and the two version
        // strings are signed under "reg_app_version" and "reg_sys_version".
        map.put("training_id", train_id);
        map.put("distributor_id", distributor_id);
        map.put("reg_app_version", app_version);
        map.put("reg_sys_version", sys_version);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        // Any field added to the request also needs a matching entry here, or it is sent without
        // being covered by the signature.
        map.put("device_type", "1");

        String sign = UserUtils.getPostSign(map);
        // The arguments are positional and follow the service method's order (user_id first,
        // distributor_id before term), independent of the order of the map built above.
        addSubscription(AppClient.getApiService().onSaveTrainMeetingCourse(user_id, course_id, kindergarten_id, course_number,
                school_year, distributor_id, term, train_id, "YOUR_APP_ID", timestamp, "1",
                app_version, sys_version, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                // The ResultResponse body is not inspected; reaching onSuccess alone triggers
                // onSaveGardCourseResp.
                if (mvpView != null) mvpView.onSaveGardCourseResp();
            }

            @Override
            protected void onFailure(ResultResponse response) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
