/*
 * Loads the details of one VR image by id for an IVRImageView. The signature is the id, app id,
 * timestamp, the literal "1" and token, joined without separators and MD5-hashed. The same values
 * go into the request in that order before the digest. A successful detail object is passed to
 * onGetVRImageResp when a view is attached.
 */
package com.brameno.mdyjh.presenter.vr;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.vr.VrImageDetail;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.vr.IVRImageView;

public class VRImagePresenter extends BasePresenter<IVRImageView> {

    public VRImagePresenter(IVRImageView mvpView) {
        super(mvpView);
    }

    /**
     * A null id would be appended by StringBuilder as the text "null".
     */
    public void onGetVRImage(String id) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        StringBuilder sign_str = new StringBuilder();
        sign_str.append(id)
                .append("YOUR_APP_ID")
                .append(timestamp)
                .append("1")
                .append(token);

        addSubscription(AppClient.getApiService().onGetVRImageDetail(id, "YOUR_APP_ID", timestamp,
                "1", token, MD5Utils.md5(sign_str.toString())), new SubscriberCallBack<VrImageDetail>() {

            @Override
            protected void onSuccess(VrImageDetail response) {
                if (mvpView != null) {
                    mvpView.onGetVRImageResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors get only base-class handling and failure responses are dropped, so the
                // view hears nothing when the request fails.
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse response) {

            }
        });
    }
}
