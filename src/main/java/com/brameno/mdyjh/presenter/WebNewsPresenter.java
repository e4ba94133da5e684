/*
 * Loads one news article's details for its page. onGetNewsDetail signs the news_id, mp_id, user
 * id, app id, timestamp, device type and token by plain concatenation, then passes the NewsDetails
 * to the view. A failed response and a thrown error both reach the view as onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.NewsDetails;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IWebNewsView;

/**
 * Presenter of a news article page: loads the article's details, its link among them.
 */
public class WebNewsPresenter extends BasePresenter<IWebNewsView> {

    public WebNewsPresenter(IWebNewsView mvpView) {
        super(mvpView);
    }

    public void onGetNewsDetail(String news_id, String mp_id) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The parts are joined with no separator, in the order the call sends them. With news_id
        // "12" and mp_id "3", the string begins "123".
        String sign = MD5Utils.md5(news_id + mp_id + user_id + "YOUR_APP_ID" + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetNewsDetail(news_id, mp_id, user_id, "YOUR_APP_ID", timestamp, "1", token, sign),
                new SubscriberCallBack<NewsDetails>() {
                    @Override
                    protected void onSuccess(NewsDetails data) {
                        if (mvpView != null) {
                            mvpView.onGetNewsDetailResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse data) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base class handling runs before the view is told of the error.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
