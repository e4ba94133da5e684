/*
 * Commits a creation-match entry. onCommitHC reads the current user id and token and signs the
 * fields of the HCBasicInfo together with the image URL string. It then sends them and passes a
 * successful HCCommitResp to the view.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HCBasicInfo;
import com.brameno.mdyjh.model.HCCommitResp;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IWebHCPreviewView;

/**
 * Presenter of the creation match preview: commits the entry (its details and its pictures).
 */
public class WebHCPreviewPresenter extends BasePresenter<IWebHCPreviewView> {

    public WebHCPreviewPresenter(IWebHCPreviewView mvpView) {
        super(mvpView);
    }

    /**
     * info must not be null, since its getters are called directly. imageUrls is a single string,
     * signed and sent exactly as given.
     */
    public void onCommitHC(HCBasicInfo info, String imageUrls) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // The sign is MD5 of the parts joined with no separator, in the same order as the API
        // arguments. That order is user id, kindergarten name, province and city codes, contact
        // name and mobile, theme text, image URLs, app id, timestamp, "1" and token. A getter that
        // returns null is joined as the text "null".
        String sign = MD5Utils.md5(user_id + info.getKindergarten_name() + info.getProvince_code() + info.getCity_code()
                + info.getContacts_name() + info.getContacts_mobile() + info.getTheme_explain() + imageUrls
                + "YOUR_APP_ID" + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onCommitHC(user_id, info.getKindergarten_name(), info.getProvince_code(),
                info.getCity_code(), info.getContacts_name(), info.getContacts_mobile(), info.getTheme_explain(), imageUrls,
                "YOUR_APP_ID", timestamp, "1", token, sign),
                new SubscriberCallBack<HCCommitResp>() {
                    @Override
                    protected void onSuccess(HCCommitResp data) {
                        if (mvpView != null) {
                            mvpView.onCommitHCResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse data) {
                    }
                });
    }
}
