/*
 * Fetches one page of home-screen articles, ten at a time, and gives the list to IHomeArticleView.
 * The signed string is user id, page number, page size, appid, timestamp, device type, token, app
 * version and OS version, in that order, hashed with MD5. Any failure, whether a business error or
 * a transport error, reaches the view only as onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HomeArticle;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IHomeArticleView;

import java.util.List;

public class HomeArticlePresenter extends BasePresenter<IHomeArticleView> {

    public HomeArticlePresenter(IHomeArticleView mvpView) {
        super(mvpView);
    }

    /**
     * 获取文章列表
     * @param pageNumber
     */
    public void onGetArticleList(int pageNumber){
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String system_version = SystemUtils.getSystemVersion();
        // The page size appears twice: as the text "10" in the signature and as the int 10 from
        // Integer.parseInt in the request. Both must change together. Page 3 for user "5" starts
        // the signed string as "5310".
        String pageSize = "10";
        String sign = user_id + pageNumber + pageSize + "YOUR_APP_ID" + timestamp + "1" + token + app_version
                + system_version;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetArticleList(user_id, pageNumber, Integer.parseInt(pageSize),
                "YOUR_APP_ID", timestamp, "1", token, app_version, system_version, sign),
                new SubscriberCallBack<List<HomeArticle>>() {
            @Override
            protected void onSuccess(List<HomeArticle> data) {
                if( mvpView != null ){
                    mvpView.onGetArticleListResp(data);
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if( mvpView != null ){
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors pass through the base handling before the view's onError.
                super.onError(e);
                if( mvpView != null ){
                    mvpView.onError();
                }
            }
        });
    }

}
