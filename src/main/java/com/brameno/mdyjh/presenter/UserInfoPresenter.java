/*
 * Sends one profile field at a time to the server, signing each request over the shared fields
 * from getParams plus that field. Each public update method builds its parameter map and passes
 * the same timestamp and sign to the API call. It then hands the resulting observable to onUpdate,
 * which tells the view of success through a per-field Runnable and reports any failure as
 * onUpdateError. The user id and token are read from the MDApplication instance on every call, so
 * each request uses whatever session is current. Failures of the image upload flow arrive
 * separately, through the overridden onUploadError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IUserInfoView;

import java.util.HashMap;

import rx.Observable;

/**
 * 个人资料：各项分别提交 user/updateUserInfo；头像的拍照、裁剪、上传见 ImageUploadPresenter
 */
public class UserInfoPresenter extends ImageUploadPresenter<IUserInfoView> {

    public UserInfoPresenter(IUserInfoView mvpView) {
        super(mvpView);
    }

    public void onUpdateHeadImg(String headimgurl) {
        // The timestamp is read back from this map below rather than fetched again, so the value
        // that was signed is the very value sent. A second SystemUtils.getTimestamp call could
        // return a different value.
        HashMap<String, Object> params = getParams();
        params.put("headimgurl", headimgurl);
        // The null callback means a successful head image update is not reported to the view,
        // while errors still reach onUpdateError through onUpdate.
        onUpdate(AppClient.getApiService().onUpdateHeadImg(getUserId(), headimgurl, (String) params.get("timestamp"),
                APP_ID, "1", getToken(), getSign(params)), null);
    }

    public void onUpdateNickName(final String nickname) {
        HashMap<String, Object> params = getParams();
        params.put("nickname", nickname);
        onUpdate(AppClient.getApiService().onUpdateNickName(getUserId(), nickname, (String) params.get("timestamp"),
                APP_ID, "1", getToken(), getSign(params)), () -> mvpView.onUpdateNickNameResp(nickname));
    }

    public void onUpdateRealName(final String realname) {
        HashMap<String, Object> params = getParams();
        params.put("realname", realname);
        onUpdate(AppClient.getApiService().onUpdateRealName(getUserId(), realname, (String) params.get("timestamp"),
                APP_ID, "1", getToken(), getSign(params)), () -> mvpView.onUpdateRealNameResp(realname));
    }

    public void onUpdateSex(final int sex) {
        HashMap<String, Object> params = getParams();
        params.put("sex", sex);
        onUpdate(AppClient.getApiService().onUpdateSex(getUserId(), sex, (String) params.get("timestamp"),
                APP_ID, "1", getToken(), getSign(params)), () -> mvpView.onUpdateSexResp(sex));
    }

    public void onUpdateBirthday(final String birthday) {
        HashMap<String, Object> params = getParams();
        params.put("birthday", birthday);
        onUpdate(AppClient.getApiService().onUpdateBirthday(getUserId(), birthday, (String) params.get("timestamp"),
                APP_ID, "1", getToken(), getSign(params)), () -> mvpView.onUpdateBirthdayResp(birthday));
    }

    /**
     * Only the three names go back to the view on success; the three codes are signed and sent but
     * not passed on.
     */
    public void onUpdateArea(final String province, final String city, final String district,
                             String province_code, String city_code, String district_code) {
        HashMap<String, Object> params = getParams();
        params.put("province", province);
        params.put("province_code", province_code);
        params.put("city", city);
        params.put("city_code", city_code);
        params.put("district", district);
        params.put("district_code", district_code);
        onUpdate(AppClient.getApiService().onUpdateArea(getUserId(), province, province_code, city, city_code,
                district, district_code, (String) params.get("timestamp"), APP_ID, "1", getToken(), getSign(params)),
                () -> mvpView.onUpdateAreaResp(province, city, district));
    }

    /**
     * Upload failures from the base image flow reach the view as onUpdateImageError, kept apart
     * from the onUpdateError used when a field save fails.
     */
    @Override
    protected void onUploadError() {
        if (mvpView != null) {
            mvpView.onUpdateImageError();
        }
    }

    private String getUserId() {
        return MDApplication.getInstance().getUserInfo().user_id;
    }

    private String getToken() {
        return MDApplication.getInstance().getToken();
    }

    /**
     * 签名公共字段
     */
    private HashMap<String, Object> getParams() {
        // The map holds the five fields that every update signs, with device_type always "1".
        // Callers add their own field before calling getSign, so the sign covers that field too.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("timestamp", SystemUtils.getTimestamp());
        params.put("appid", APP_ID);
        params.put("device_type", "1");
        params.put("token", getToken());
        return params;
    }

    /**
     * The sign is MD5 over the string UserUtils.getPostSign builds from the map, so the map must
     * hold the same values the API call sends, under the keys the request uses.
     */
    private String getSign(HashMap<String, Object> params) {
        return MD5Utils.md5(UserUtils.getPostSign(params));
    }

    /**
     * onSuccess may be null, as it is for the head image; a successful response then does nothing.
     */
    private void onUpdate(Observable<ResultResponse> observable, final Runnable onSuccess) {
        addSubscription(observable, new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if (mvpView != null && onSuccess != null) {
                    onSuccess.run();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base class handling runs first, then the view is told; a thrown error and a
                // failed response both end in the same onUpdateError.
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onUpdateError();
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onUpdateError();
                }
            }
        });
    }
}
