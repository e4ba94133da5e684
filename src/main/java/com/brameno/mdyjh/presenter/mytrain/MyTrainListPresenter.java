/*
 * Loads the current user's trainings one page at a time. onGetTrainList builds a signed request
 * for the given page number with a fixed page size and passes the resulting list to the view,
 * using null to signal failure.
 */
package com.brameno.mdyjh.presenter.mytrain;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.service.ServiceMyTrainData;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.mytrain.IMyTrainListView;

import java.util.List;

public class MyTrainListPresenter extends BasePresenter<IMyTrainListView> {

    public MyTrainListPresenter(IMyTrainListView mvpView) {
        super(mvpView);
    }

    public void onGetTrainList( final int pagerNumber ) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timeStamp = SystemUtils.getTimestamp();
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // The page size is fixed at 10 and goes both into the request and into the sign source.
        int pagerSize = 10;
        // Concatenation runs left to right starting from the String user_id, so both numbers are
        // appended as text. For example, user "u1", page 2 and size 10 give "u1210" before the app
        // id literal.
        String source = user_id + pagerNumber + pagerSize + "YOUR_APP_ID" + timeStamp + "1" + app_version + sys_version;
        addSubscription(AppClient.getApiService().onGetMyTrainList( user_id, pagerNumber, pagerSize, "YOUR_APP_ID", timeStamp, "1", app_version, sys_version, MD5Utils.md5(source)),
                new SubscriberCallBack<List<ServiceMyTrainData>>() {
                    @Override
                    protected void onSuccess(List<ServiceMyTrainData> response) {
                        if(mvpView != null )
                            mvpView.onGetTrainListResp( response );
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On both error and failure the view receives null instead of a list, so
                        // onGetTrainListResp must treat null as a failed page load rather than as
                        // an empty page.
                        if(mvpView != null )
                            mvpView.onGetTrainListResp( null );
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        {
                            if( mvpView != null )
                                mvpView.onGetTrainListResp( null );
                        }
                    }
                });
    }

}
