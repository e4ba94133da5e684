/*
 * Reads, adds and updates a child's profile, reusing ImageUploadPresenter for the portrait upload
 * and overriding only how an upload error is reported. The read signs four plain fields. Add and
 * update instead put the child's fields and the common request fields into one map, pass it to
 * UserUtils.getPostSign and take the MD5 of the result. Both writes go through onSaveChildInfo, so
 * the view gets onUpdateChildInfoResp after an add or an update, and onError after any failure.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.UserChildInfoDetail;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IUserChildInfoView;

import java.util.HashMap;

import rx.Observable;

/**
 * 宝宝资料：查看、新增、修改；头像上传见 ImageUploadPresenter
 */
public class UserChildInfoPresenter extends ImageUploadPresenter<IUserChildInfoView> {

    public UserChildInfoPresenter(IUserChildInfoView mvpView) {
        super(mvpView);
    }

    public void onGetChildInfo(String child_id) {
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The read sends neither user id nor token, so its sign is just child_id, app id,
        // timestamp and device type joined in that order.
        String sign = MD5Utils.md5(child_id + APP_ID + timestamp + device_type);
        addSubscription(AppClient.getApiService().onGetChildInfo(child_id, APP_ID, timestamp, device_type, sign),
                new SubscriberCallBack<UserChildInfoDetail>() {
                    @Override
                    protected void onSuccess(UserChildInfoDetail data) {
                        if (mvpView != null) {
                            mvpView.onGetChildInfoDetailResp(data);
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

    public void onAddChildInfo(UserChildInfoDetail data) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The common fields are added to the child fields to complete the signed set. A key left
        // out of this map is also left out of the sign, even if the call sends it.
        HashMap<String, Object> params = getChildParams(data);
        params.put("user_id", user_id);
        params.put("timestamp", timestamp);
        params.put("appid", APP_ID);
        params.put("device_type", "1");
        params.put("token", token);
        // Optional text fields are always sent, through formatStringNull. The sign map holds them
        // only when they are non-empty, so a null or empty optional field plays no part in the
        // sign.
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        onSaveChildInfo(AppClient.getApiService().onAddChildInfo(user_id, data.child_name,
                UserUtils.formatStringNull(data.child_portrait_img_url), data.child_birth, data.child_sex,
                data.child_relation, data.child_province_code, data.child_city_code, data.child_county_code,
                UserUtils.formatStringNull(data.child_kindergaten_name), UserUtils.formatStringNull(data.child_class_name),
                data.child_height, data.child_weight, UserUtils.formatStringNull(data.child_card_no),
                UserUtils.formatStringNull(data.child_blood_type), timestamp, APP_ID, "1", token, sign));
    }

    public void onUpdateChildInfo(String child_id, UserChildInfoDetail data) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> params = getChildParams(data);
        params.put("user_id", user_id);
        // Update differs from add only by child_id, which is both sent and signed.
        params.put("child_id", child_id);
        params.put("timestamp", timestamp);
        params.put("appid", APP_ID);
        params.put("device_type", "1");
        params.put("token", token);
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        onSaveChildInfo(AppClient.getApiService().onUpdateChildInfo(user_id, child_id, data.child_name,
                UserUtils.formatStringNull(data.child_portrait_img_url), data.child_birth, data.child_sex,
                data.child_relation, data.child_province_code, data.child_city_code, data.child_county_code,
                UserUtils.formatStringNull(data.child_kindergaten_name), UserUtils.formatStringNull(data.child_class_name),
                data.child_height, data.child_weight, UserUtils.formatStringNull(data.child_card_no),
                UserUtils.formatStringNull(data.child_blood_type), timestamp, APP_ID, "1", token, sign));
    }

    /**
     * Accepts any ResultResponse stream, because the answer body is ignored. Success only signals
     * the view, with no data, for both add and update.
     */
    private void onSaveChildInfo(Observable<? extends ResultResponse> observable) {
        addSubscription(observable, new SubscriberCallBack<Object>() {
            @Override
            protected void onSuccess(Object data) {
                if (mvpView != null) {
                    mvpView.onUpdateChildInfoResp();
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
     * 签名用的宝宝字段，空的可选字段不参与签名
     */
    private HashMap<String, Object> getChildParams(UserChildInfoDetail data) {
        HashMap<String, Object> params = new HashMap<>();
        // These required fields go in unconditionally, so a null among them still occupies its key
        // in the signed map.
        params.put("child_name", data.child_name);
        params.put("child_birth", data.child_birth);
        params.put("child_sex", data.child_sex);
        params.put("child_relation", data.child_relation);
        params.put("child_province_code", data.child_province_code);
        params.put("child_city_code", data.child_city_code);
        params.put("child_county_code", data.child_county_code);
        params.put("child_height", data.child_height);
        params.put("child_weight", data.child_weight);
        putNotEmpty(params, "child_portrait_img_url", data.child_portrait_img_url);
        putNotEmpty(params, "child_kindergaten_name", data.child_kindergaten_name);
        putNotEmpty(params, "child_class_name", data.child_class_name);
        putNotEmpty(params, "child_card_no", data.child_card_no);
        putNotEmpty(params, "child_blood_type", data.child_blood_type);
        return params;
    }

    private void putNotEmpty(HashMap<String, Object> params, String key, String value) {
        // Both null and "" are skipped; a string of spaces is not empty and is kept.
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }

    @Override
    protected void onUploadError() {
        if (mvpView != null) {
            mvpView.onUpdateImageError();
        }
    }
}
