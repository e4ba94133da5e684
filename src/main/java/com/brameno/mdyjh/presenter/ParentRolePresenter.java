/*
 * Backs the parent profile steps. onGetInfoStep fetches the current step info. onSaveChildInfo
 * creates a child and onUpdateChildInfo edits one by child_id. Both write methods build a sign map
 * from getChildParams plus user id, timestamp, app id, device type and token, turn it into the
 * sign input with UserUtils.getPostSign and hash it with MD5. They hand the caller's position back
 * through the view's onUpdateChildInfoResp, and every error path calls the view's onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.UserChildInfo;
import com.brameno.mdyjh.model.UserInfoStep;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IParentRoleView;

import java.util.HashMap;

/**
 * 家长身份完善资料：宝宝姓名生日（新建宝宝）、性别关系、所在城市（按 child_id 修改）
 */
public class ParentRolePresenter extends BasePresenter<IParentRoleView> {

    /**
     * Sent as appid and hashed into each of the three signs in this class.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public ParentRolePresenter(IParentRoleView mvpView) {
        super(mvpView);
    }

    public void onGetInfoStep() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String version = SystemUtils.getAppVersion();
        String sysname = SystemUtils.getSystemVersion();
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";

        // The int literal 1 is appended as text and is also the second request argument: user "8"
        // gives "81" + APP_ID + timestamp + "1" + version + sysname.
        String signStr = user_id + 1 + APP_ID + timestamp + device_type + version + sysname;
        addSubscription(AppClient.getApiService().onGetInfoStep(user_id, 1, APP_ID,
                timestamp, device_type, version, sysname, MD5Utils.md5(signStr)
        ), new SubscriberCallBack<UserInfoStep>() {
            @Override
            protected void onSuccess(UserInfoStep info) {
                if (mvpView != null) {
                    // The step info goes straight to the view; this presenter keeps no copy.
                    mvpView.onGetInfoStepResp(info);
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
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * 第一步：新建宝宝，返回的 child_id 供后面的修改使用
     */
    public void onSaveChildInfo(UserChildInfo child, final int position) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The map starts from the non-empty child fields and then gets the fixed keys. It only
        // feeds the sign; the request sends the values as separate arguments.
        HashMap<String, Object> mapParam = getChildParams(child);
        mapParam.put("user_id", user_id);
        mapParam.put("timestamp", timestamp);
        mapParam.put("appid", APP_ID);
        mapParam.put("device_type", "1");
        mapParam.put("token", token);
        // child_name and child_birth are sent unchanged, while the other fields pass through
        // UserUtils.formatStringNull. getChildParams still leaves any null or empty field, these
        // two included, out of the sign.
        addSubscription(AppClient.getApiService().onSaveChildInfo(user_id, child.child_name,
                UserUtils.formatStringNull(child.child_image), child.child_birth,
                UserUtils.formatStringNull(child.child_sex), UserUtils.formatStringNull(child.child_relation),
                UserUtils.formatStringNull(child.province_code), UserUtils.formatStringNull(child.city_code),
                UserUtils.formatStringNull(child.district_code), UserUtils.formatStringNull(child.child_kindergaten_name),
                UserUtils.formatStringNull(child.child_class_name), timestamp, APP_ID, "1", token,
                MD5Utils.md5(UserUtils.getPostSign(mapParam))
        ), new SubscriberCallBack<UserInfoStep>() {
            @Override
            protected void onSuccess(UserInfoStep info) {
                if (mvpView != null) {
                    // position is the caller's index, handed back untouched so the view can match
                    // the response to its entry. It is final so the anonymous callback can capture
                    // it.
                    mvpView.onUpdateChildInfoResp(position, info);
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
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Same request shape as onSaveChildInfo plus child_id, which is sent as an argument and also
     * added to the sign map.
     */
    public void onUpdateChildInfo(UserChildInfo child, String child_id, final int position) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        HashMap<String, Object> mapParam = getChildParams(child);
        mapParam.put("user_id", user_id);
        mapParam.put("child_id", child_id);
        mapParam.put("timestamp", timestamp);
        mapParam.put("appid", APP_ID);
        mapParam.put("device_type", "1");
        mapParam.put("token", token);
        addSubscription(AppClient.getApiService().onUpdateChildInfo(user_id, child_id, child.child_name,
                UserUtils.formatStringNull(child.child_image), child.child_birth,
                UserUtils.formatStringNull(child.child_sex), UserUtils.formatStringNull(child.child_relation),
                UserUtils.formatStringNull(child.province_code), UserUtils.formatStringNull(child.city_code),
                UserUtils.formatStringNull(child.district_code), UserUtils.formatStringNull(child.child_kindergaten_name),
                UserUtils.formatStringNull(child.child_class_name), timestamp, APP_ID, "1", token,
                MD5Utils.md5(UserUtils.getPostSign(mapParam))
        ), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse res) {
                if (mvpView != null) {
                    // The update returns only a ResultResponse, so the view receives null in place
                    // of step info and must accept a null second argument.
                    mvpView.onUpdateChildInfoResp(position, null);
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
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * 签名用的宝宝字段，空字段不参与签名
     */
    private HashMap<String, Object> getChildParams(UserChildInfo child) {
        HashMap<String, Object> mapParam = new HashMap<>();
        // Each pair maps a sign key to a UserChildInfo field. Several keys differ from the field
        // names: child_image goes under child_portrait_img_url and district_code under
        // child_county_code.
        String[][] fields = {
                {"child_name", child.child_name}, {"child_portrait_img_url", child.child_image},
                {"child_birth", child.child_birth}, {"child_sex", child.child_sex},
                {"child_relation", child.child_relation}, {"child_province_code", child.province_code},
                {"child_city_code", child.city_code}, {"child_county_code", child.district_code},
                {"child_kindergaten_name", child.child_kindergaten_name}, {"child_class_name", child.child_class_name}};
        for (String[] field : fields) {
            // A child with name "Ann", sex "" and every other field null yields a map holding
            // child_name alone.
            if (field[1] != null && !field[1].isEmpty()) {
                mapParam.put(field[0], field[1]);
            }
        }
        return mapParam;
    }
}
