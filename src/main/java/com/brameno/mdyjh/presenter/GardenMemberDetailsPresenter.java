/*
 * Drives the member-details screen of a kindergarten group by fetching one member's details and
 * performing five member-management actions on them. Each method reads the logged-in user's id
 * from MDApplication, adds a fresh timestamp, the fixed appid and device type "1", and builds an
 * MD5 signature over those values. It then hands the API call and a SubscriberCallBack to the
 * inherited addSubscription. Successful results go back through the matching
 * IGardenMemberDetailsView method, and business failures become toasts. The methods share no state
 * beyond the inherited view, so they can be called in any order.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.GardenMemberDetails;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenMemberDetailsView;

import java.util.HashMap;

/**
 * The logged-in user is looked up when each request is made, not when the presenter is
 * constructed, so a presenter created before login still sends the current user's id.
 */
public class GardenMemberDetailsPresenter extends BasePresenter<IGardenMemberDetailsView> {

    public GardenMemberDetailsPresenter(IGardenMemberDetailsView mvpView) {
        super(mvpView);
    }

    /**
     * 获取成员详情
     * @param user_id
     */
    public void onGetMemberDetails(String kindergarten_id, String user_id){
        // uid is the operator, the logged-in user, while user_id is the member being viewed; both
        // are sent and both are signed.
        String uid = MDApplication.getInstance().getUserInfo().user_id;
        String appid = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The signature is the MD5 of six values joined with no separators in this exact order, so
        // reordering or adding a field changes the digest. For example, user_id "7",
        // kindergarten_id "12" and uid "3" start the string as "7123".
        String sign = user_id + kindergarten_id + uid + appid + timestamp + device_type;
        sign = MD5Utils.md5(sign);
        // Arguments follow the same order used to build the signature, with the digest last.
        addSubscription(AppClient.getApiService().onGetGardenMemberDetails(user_id, kindergarten_id, uid, appid, timestamp,
                device_type, sign), new SubscriberCallBack<GardenMemberDetails>() {
            @Override
            protected void onSuccess(GardenMemberDetails data) {
                // The callback may run when no view is attached; the null check then skips
                // delivery instead of throwing.
                if( mvpView != null ){
                    mvpView.onGetMemberDetails(data);
                }
            }

            // A business failure is shown to the user as a toast, as the other actions do.
            @Override
            protected void onFailure(ResultResponse data) {
                ToastUtils.showToast("操作失败");
            }

            // Transport errors are left to the base SubscriberCallBack; neither the view nor a
            // toast reports them here.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 删除成员接口
     * @param user_id
     */
    public void onDeleteMember(String kindergarten_id, String user_id){
        String uid = MDApplication.getInstance().getUserInfo().user_id;
        String appid = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // Write actions sign a map instead of a fixed concatenation. UserUtils.getPostSign turns
        // these six entries into a string, which is MD5-hashed where the call is made. The
        // operator id goes into the map under the key updated_by, but the API method receives it
        // as its uid argument.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("kindergarten_id", kindergarten_id);
        map.put("updated_by", uid);
        map.put("timestamp", timestamp);
        map.put("appid", appid);
        map.put("device_type", device_type);
        String sign = UserUtils.getPostSign(map);
        // Unlike onGetMemberDetails, sign still holds the unhashed string here, and MD5Utils.md5
        // is applied inline in the argument list.
        addSubscription(AppClient.getApiService().onDeleteGardenMember(user_id, kindergarten_id, uid, appid, timestamp,
                device_type, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                // Success carries no data to the view; only the fact that the delete went through
                // is reported.
                if( mvpView != null ){
                    mvpView.onDeleteMemberResp();
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                ToastUtils.showToast("删除失败");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 设置管理员
     * @param user_id
     */
    public void onSetAdmin(String kindergarten_id, String user_id){
        String uid = MDApplication.getInstance().getUserInfo().user_id;
        String appid = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The map holds the same keys and values as in onDeleteMember; only the endpoint and the
        // view callback differ.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("kindergarten_id", kindergarten_id);
        map.put("updated_by", uid);
        map.put("timestamp", timestamp);
        map.put("appid", appid);
        map.put("device_type", device_type);
        String sign = UserUtils.getPostSign(map);
        // The signature is built the same way as for the delete, so a change to getPostSign
        // affects all five write actions at once.
        addSubscription(AppClient.getApiService().onSetGardenAdmin(user_id, kindergarten_id, uid, appid, timestamp,
                device_type, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if( mvpView != null ){
                    mvpView.onSetAdminResp();
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                ToastUtils.showToast("删除失败");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 取消管理员
     * @param user_id
     */
    public void onCancelAdmin(String kindergarten_id, String user_id){
        String uid = MDApplication.getInstance().getUserInfo().user_id;
        String appid = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The map has the same six entries as the other write actions, with the operator again
        // recorded as updated_by.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("kindergarten_id", kindergarten_id);
        map.put("updated_by", uid);
        map.put("timestamp", timestamp);
        map.put("appid", appid);
        map.put("device_type", device_type);
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onCancelGardenAdmin(user_id, kindergarten_id, uid, appid, timestamp,
                device_type, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if( mvpView != null ){
                    mvpView.onCancelAdminResp();
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                ToastUtils.showToast("操作失败");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 设为负责人
     * @param user_id
     */
    public void onSetSuperAdmin(String kindergarten_id, String user_id){
        String uid = MDApplication.getInstance().getUserInfo().user_id;
        String appid = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        // The same signed map is used here, sent to the super-admin endpoint.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("kindergarten_id", kindergarten_id);
        map.put("updated_by", uid);
        map.put("timestamp", timestamp);
        map.put("appid", appid);
        map.put("device_type", device_type);
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onSetGardenSuperAdmin(user_id, kindergarten_id, uid, appid,
                timestamp,device_type, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if( mvpView != null ){
                    mvpView.onSetSuperAdminResp();
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                ToastUtils.showToast("操作失败");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 自行退出园圈
     * @param user_id
     */
    public void onQuitGarden(String kindergarten_id, String user_id){
        // Quitting sends exactly the same onDeleteGardenMember request as onDeleteMember, with the
        // same map and signature. It differs only in reporting success through onQuitGardenResp.
        String uid = MDApplication.getInstance().getUserInfo().user_id;
        String appid = "YOUR_APP_ID";
        String timestamp = SystemUtils.getTimestamp();
        String device_type = "1";
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("kindergarten_id", kindergarten_id);
        map.put("updated_by", uid);
        map.put("timestamp", timestamp);
        map.put("appid", appid);
        map.put("device_type", device_type);
        String sign = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onDeleteGardenMember(user_id, kindergarten_id, uid, appid,
                timestamp,device_type, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse data) {
                if( mvpView != null ){
                    // A separate view callback lets the screen react to leaving the group
                    // differently from removing someone else.
                    mvpView.onQuitGardenResp();
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                ToastUtils.showToast("操作失败");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
