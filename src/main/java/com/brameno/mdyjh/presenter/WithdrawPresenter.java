/*
 * Runs the withdrawal screen's server calls: listing bank cards, checking one card, loading
 * withdraw info, computing taxes for an amount and submitting a withdrawal. Each method reads the
 * current user_id, a fresh timestamp and the app and system version strings, builds a sign from
 * them, and registers the request through addSubscription with a callback that hands the result to
 * the IWithdrawView. The four lookup calls sign a plain concatenation of their arguments, while
 * onSaveWithDraw builds its sign source with UserUtils.getPostSign over a map. Every callback
 * tests mvpView for null first, so a result that arrives with no view is dropped.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TaxesInfo;
import com.brameno.mdyjh.model.WithdrawCardDetail;
import com.brameno.mdyjh.model.WithdrawInfo;
import com.brameno.mdyjh.model.WithdrawResp;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IWithdrawView;

import java.util.HashMap;

public class WithdrawPresenter extends BasePresenter<IWithdrawView> {

    public WithdrawPresenter(IWithdrawView mvpView) {
        super(mvpView);
    }

    /**
     * Success passes the WithdrawCardDetail to onGetCardListResp; a thrown error and a failure
     * response both end in the view's onError with no detail.
     */
    public void onGetCardList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String versionName = SystemUtils.getAppVersion();
        String regSysVersion = SystemUtils.getSystemVersion();
        // Values are joined with no separators in the same order they are passed to
        // onGetBankCardList; with user_id "7", app version "2.1" and system "10", the source is
        // "7" + app id + timestamp + "1" + "2.1" + "10", and its MD5 goes in as the last argument.
        String signSource  = user_id + "YOUR_APP_ID" + timestamp + "1" + versionName + regSysVersion;

        addSubscription(AppClient.getApiService().onGetBankCardList(user_id, "YOUR_APP_ID", timestamp,
                        "1", versionName, regSysVersion, MD5Utils.md5(signSource)),
                new SubscriberCallBack<WithdrawCardDetail>() {
                    @Override
                    protected void onSuccess(WithdrawCardDetail respData) {
                        if (mvpView != null) mvpView.onGetCardListResp(respData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * type is neither sent nor signed; the callback captures it together with card_id so the view
     * gets both back once the check succeeds.
     */
    public void onCheckCard(String card_id, int type) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String versionName = SystemUtils.getAppVersion();
        String regSysVersion = SystemUtils.getSystemVersion();
        // card_id sits between user_id and the app id, matching its position in the
        // onCheckBankCard arguments.
        String signSource  = user_id + card_id + "YOUR_APP_ID" + timestamp + "1" + versionName + regSysVersion;

        addSubscription(AppClient.getApiService().onCheckBankCard(user_id, card_id, "YOUR_APP_ID", timestamp,
                        "1", versionName, regSysVersion, MD5Utils.md5(signSource)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse respData) {
                        // The response body is not read; only the original card_id and type are
                        // reported.
                        if (mvpView != null) mvpView.onCheckCardResp(card_id, type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * Loads the withdraw info and passes the WithdrawInfo to onGetWithdrawInfoResp.
     */
    public void onGetWithdrawInfo() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String versionName = SystemUtils.getAppVersion();
        String regSysVersion = SystemUtils.getSystemVersion();
        String signSource  = user_id + "YOUR_APP_ID" + timestamp + "1" + versionName + regSysVersion;

        addSubscription(AppClient.getApiService().onGetWithdrawInfo(user_id, "YOUR_APP_ID", timestamp,
                        "1", versionName, regSysVersion, MD5Utils.md5(signSource)),
                new SubscriberCallBack<WithdrawInfo>() {
                    @Override
                    protected void onSuccess(WithdrawInfo body) {
                        if (mvpView != null) mvpView.onGetWithdrawInfoResp(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This handler only forwards to super.onError; the view is told of a
                        // problem only through onFailure.
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * money is used as the caller's string in both the sign and the request, so its exact text,
     * such as "100" versus "100.00", changes the sign.
     */
    public void onGetTaxesInfo(String money) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String versionName = SystemUtils.getAppVersion();
        String regSysVersion = SystemUtils.getSystemVersion();
        String signSource  = user_id + money + "YOUR_APP_ID" + timestamp + "1" + versionName + regSysVersion;

        addSubscription(AppClient.getApiService().onGetTaxesInfo(user_id, money, "YOUR_APP_ID", timestamp,
                        "1", versionName, regSysVersion, MD5Utils.md5(signSource)),
                new SubscriberCallBack<TaxesInfo>() {
                    @Override
                    protected void onSuccess(TaxesInfo body) {
                        if (mvpView != null) mvpView.onGetTaxesInfoReps(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }

    /**
     * Submits a withdrawal and also sends the login token; errors go to onWithdrawError rather
     * than onError, so the view can treat a failed submit apart from failed lookups.
     */
    public void onSaveWithDraw(String money, String bank_id, int type) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String versionName = SystemUtils.getAppVersion();
        String regSysVersion = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        // The map exists only to build the sign source; the request itself takes the values
        // positionally in another order (user_id, money, type, bank_id, ...).
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id",user_id);
        hashMap.put("bank_id",bank_id);
        // type is stored as a boxed int under "extracte_mode" and money under
        // "extracte_profit_actual", the key names as the code has them.
        hashMap.put("extracte_mode", type);
        hashMap.put("extracte_profit_actual",money);
        hashMap.put("reg_app_version",versionName);
        hashMap.put("reg_sys_version",regSysVersion);
        hashMap.put("timestamp",timestamp);
        hashMap.put("appid", "YOUR_APP_ID");
        hashMap.put("device_type","1");
        hashMap.put("token",token);
        // getPostSign turns the map into the sign source, and the MD5 of that text is the final
        // request argument.
        String signSource = UserUtils.getPostSign(hashMap);

        addSubscription(AppClient.getApiService().onSaveWithdraw(user_id, money, type, bank_id,
                        "YOUR_APP_ID", timestamp, "1", versionName, regSysVersion, token, MD5Utils.md5(signSource)),
                new SubscriberCallBack<WithdrawResp>() {
                    @Override
                    protected void onSuccess(WithdrawResp body) {
                        if (mvpView != null) mvpView.onWithDrawResp(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onWithdrawError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onWithdrawError();
                    }
                });
    }
}
