/*
 * Loads a user's print history or drafts ten records per page, and deletes records either by an id
 * list or all at once. Each method builds a signed request to the app API and subscribes to it
 * through addSubscription. The sign is the MD5 of the request's parameters joined into one string
 * in argument order. Results reach the view through IPrinterHistoryListView. Both delete calls
 * share DeleteCallBack, so the view gets the same success or error callback for either kind of
 * delete.
 */
package com.brameno.mdyjh.presenter.print;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.print.PrinterHistoryList;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.print.IPrinterHistoryListView;

import java.util.List;

/**
 * 打印历史与草稿（每页 10 条）及其删除
 */
public class PrinterHistoryListPresenter extends BasePresenter<IPrinterHistoryListView> {
    /**
     * App id that is sent as the appid argument and also joined into every sign string in this
     * presenter.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public PrinterHistoryListPresenter(IPrinterHistoryListView mvpView) {
        super(mvpView);
    }

    /**
     * @param type 1 历史，2 草稿
     */
    public void onGetPrinterHistoryList(int page, int type) {
        // user_id starts the sign string, so the int arguments after it are appended as text, not
        // added. With user_id "u1", type 1 and page 2, the sign string begins "u11210", where the
        // trailing 10 is the page size.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The source type (1 for teacher, 2 for parent, from getSourceType) is both sent and
        // signed.
        int source_type = PrinterLabelPresenter.getSourceType();
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // The page size 10 appears both here and in the request below. Changing only one of them
        // leaves the sign out of step with the values actually sent.
        String sign = MD5Utils.md5(user_id + type + page + 10 + source_type + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onGetPrinterHistoryList(user_id, type, page, 10, source_type, APP_ID, timestamp,
                "1", version, sysVersion, sign),
                new SubscriberCallBack<List<PrinterHistoryList>>() {
                    @Override
                    protected void onSuccess(List<PrinterHistoryList> data) {
                        // mvpView can be null by the time the response arrives, so every callback
                        // checks it before notifying the view.
                        if (mvpView != null) {
                            mvpView.onGetPrinterHistoryList(data);
                        }
                    }

                    // A failure response from the server and a thrown error both end in the same
                    // view onError.
                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

    /**
     * @param ids 逗号分隔的记录 id
     */
    public void onDeleteHistory(String ids, int type) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // Unlike the page request and delete-all, this request carries no source_type. ids is
        // joined into the sign exactly as given, for example "3,7".
        String sign = MD5Utils.md5(user_id + ids + type + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onDeletePrinterHistory(user_id, ids, type, APP_ID, timestamp, "1", version,
                sysVersion, sign), new DeleteCallBack());
    }

    public void onDeleteAllHistory(int type) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        int source_type = PrinterLabelPresenter.getSourceType();
        String timestamp = SystemUtils.getTimestamp();
        String version = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        // Delete-all names no ids; it is scoped only by the record type and the user's source
        // type, and both are part of the sign.
        String sign = MD5Utils.md5(user_id + type + source_type + APP_ID + timestamp + "1" + version + sysVersion);
        addSubscription(AppClient.getApiService().onDeleteAllPrinterHistory(user_id, type, source_type, APP_ID, timestamp, "1",
                version, sysVersion, sign), new DeleteCallBack());
    }

    /**
     * Shared by both delete calls. Success reports onDeleteHistoryResp, while a failure response
     * or an error reports onDeleteError, which is separate from the onError used for list loading.
     */
    private class DeleteCallBack extends SubscriberCallBack<ResultResponse> {
        @Override
        protected void onSuccess(ResultResponse data) {
            if (mvpView != null) {
                mvpView.onDeleteHistoryResp();
            }
        }

        @Override
        protected void onFailure(ResultResponse response) {
            if (mvpView != null) {
                mvpView.onDeleteError();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (mvpView != null) {
                mvpView.onDeleteError();
            }
        }
    }
}
