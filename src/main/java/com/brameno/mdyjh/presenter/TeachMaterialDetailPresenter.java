/*
 * Fetches the details of one teaching material and places an order for it, both keyed by
 * material_id. The two methods build the same signature string: user id, material id, app id,
 * timestamp, device type, user token. They hash it with MD5Utils.md5 and register the API call
 * through addSubscription. Only success reaches the view, through getTeachMaterialDetailResp or
 * onOrderTeachMaterialResp. Errors and failed responses are not passed on by these callbacks.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TeachMaterialDetail;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.ITeachMaterialDetailView;

public class TeachMaterialDetailPresenter extends BasePresenter<ITeachMaterialDetailView> {
    public TeachMaterialDetailPresenter(ITeachMaterialDetailView mvpView) {
        super(mvpView);
    }

    /**
     * material_id is signed second and sent second; a null id is appended to the signature as the
     * text null.
     */
    public void getTeachMaterialDetail(String material_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = "YOUR_APP_ID";
        String deviceType = "1";

        String timestamp = SystemUtils.getTimestamp();

        String user_token = MDApplication.getInstance().getToken();
        // For user "42" and material "7" the joined string starts "427" and runs straight into the
        // app id, so the hash depends on these values sitting side by side with no separators.
        StringBuilder sign = new StringBuilder(user_id);
        sign.append(material_id);
        sign.append(token);
        sign.append(timestamp);
        sign.append(deviceType);
        sign.append(user_token);

        String postSign = sign.toString();

        // The hash is the last argument; the fields before it follow the sign order.
        addSubscription(AppClient.getApiService().onGetTeachMaterialDetail(user_id, material_id, token, timestamp, deviceType, user_token, MD5Utils.md5(postSign)),
                new SubscriberCallBack<TeachMaterialDetail>() {

                    @Override
                    protected void onSuccess(TeachMaterialDetail detail) {
                        if (null != mvpView) {
                            mvpView.getTeachMaterialDetailResp(detail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {

                    }
                });
    }



    /**
     * Same inputs and signature as getTeachMaterialDetail, sent to onOrderTeachMaterial.
     */
    public void onOrderTeachMaterial(String material_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = "YOUR_APP_ID";
        String deviceType = "1";
        String timestamp = SystemUtils.getTimestamp();

        String user_token = MDApplication.getInstance().getToken();

        StringBuilder sign = new StringBuilder(user_id);
        sign.append(material_id);
        sign.append(token);
        sign.append(timestamp);
        sign.append(deviceType);
        sign.append(user_token);

        String postSign = sign.toString();

        addSubscription(AppClient.getApiService().onOrderTeachMaterial(user_id, material_id, token, timestamp, deviceType, user_token, MD5Utils.md5(postSign)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse resultResponse) {
                        if(mvpView != null) {
                            mvpView.onOrderTeachMaterialResp();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {

                    }
                });
    }

}
