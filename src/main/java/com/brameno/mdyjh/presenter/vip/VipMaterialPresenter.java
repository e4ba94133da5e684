/*
 * Loads the VIP teaching-material channels and the materials of one course for an
 * IVipMaterialView. Both calls concatenate user_id, app id, timestamp, the literal "1" and token,
 * take the MD5 as the signature, then subscribe through addSubscription. Only success reaches the
 * view. Errors go to the base class onError and failure responses are dropped, so the view gets no
 * callback when a request fails.
 */
package com.brameno.mdyjh.presenter.vip;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TeachMaterial;
import com.brameno.mdyjh.model.TeachMaterialChannel;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.vip.IVipMaterialView;

import java.util.List;

public class VipMaterialPresenter extends BasePresenter<IVipMaterialView> {

    public VipMaterialPresenter(IVipMaterialView mvpView) {
        super(mvpView);
    }

    public void getMaterialChannel() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        StringBuilder sign_str = new StringBuilder();
        sign_str.append(user_id)
                .append("YOUR_APP_ID")
                .append(timestamp)
                .append("1")
                .append(token);

        // The signature covers the same fields passed before it in the request, in the same order.
        addSubscription(AppClient.getApiService().onGetVipMaterialChannel(user_id, "YOUR_APP_ID",
                timestamp, "1", token, MD5Utils.md5(sign_str.toString())), new SubscriberCallBack<List<TeachMaterialChannel>>() {

            @Override
            protected void onSuccess(List<TeachMaterialChannel> response) {
                if (mvpView != null) {
                    mvpView.onGetVipMaterialChannelResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only base handling runs here; no view method is called.
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse response) {

            }
        });
    }

    /**
     * Needs a logged-in user for user_id. course_id goes through UserUtils.formatString before
     * sending and is not part of the signature string, which is built exactly as in
     * getMaterialChannel.
     */
    public void getMaterialList(String course_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();

        StringBuilder sign_str = new StringBuilder();
        sign_str.append(user_id)
                .append("YOUR_APP_ID")
                .append(timestamp)
                .append("1")
                .append(token);

        addSubscription(AppClient.getApiService().onGetVipMaterialList(user_id, UserUtils.formatString(course_id),
                "YOUR_APP_ID", timestamp, "1", token, MD5Utils.md5(sign_str.toString())), new SubscriberCallBack<List<TeachMaterial>>() {

            @Override
            protected void onSuccess(List<TeachMaterial> response) {
                if (mvpView != null) {
                    mvpView.onGetVipMaterialListResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            // The body is empty, so a failed response leaves the view with no result and no error
            // call.
            @Override
            protected void onFailure(ResultResponse response) {

            }
        });
    }
}
